/*
 * Room queries over app_info: everything ordered by favor time, lookup and deletion by package
 * name, entity insert/update/delete, and an observed list of favorites.
 */
package com.prilevik.appmanager.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface AppInfoDao {
    @Query("SELECT * FROM app_info order by favor_time desc")
    fun queryAll(): List<AppInfo>

    /**
     * Returns at most one row, and an empty list when the package is not stored.
     */
    @Query("SELECT * FROM app_info where pkg_name=:pkgName limit 1")
    fun findByPackageName(pkgName: String): List<AppInfo>

    @Insert
    fun insert(appInfo: AppInfo): Long

    @Insert
    fun insertList(list: List<AppInfo>)

    @Delete
    fun delete(appInfo: AppInfo): Int

    @Update
    fun update(appInfo: AppInfo): Int

    @Query("DELETE FROM app_info WHERE pkg_name=:pkgName")
    fun deleteByPackageName(pkgName: String)

    /**
     * The LiveData re-emits on table changes and holds only the four most recently favored rows
     * with favorite=1.
     */
    @Query("SELECT * FROM app_info where favorite=1 order by favor_time desc limit 4")
    fun getAll(): LiveData<List<AppInfo>>
}
