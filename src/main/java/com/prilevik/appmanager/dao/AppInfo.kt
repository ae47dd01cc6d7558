package com.prilevik.appmanager.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key on insert.
 */
@Entity(tableName = "app_info")
data class AppInfo(
    @PrimaryKey(autoGenerate = true)val id: Int = 0,
    @ColumnInfo(name = "pkg_name") val pkgName: String,
    @ColumnInfo(name = "favorite") val favorite: Int = 0,
    @ColumnInfo(name = "last_use_time") val lastUseTime: Long = 0L,
    @ColumnInfo(name = "favor_time") val favorTime: Long = 0L,
    @ColumnInfo(name = "user") val user: String = "",
    @ColumnInfo(name = "mark") val export: Int = 0,
    @ColumnInfo(name = "weight") val weight: Int = 0,
    @ColumnInfo(name = "flag") val flag: String = ""
) {
}
