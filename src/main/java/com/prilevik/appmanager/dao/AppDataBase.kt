/*
 * Room database for the single app_info table, created lazily as one shared instance from the
 * application context, which hands out the AppInfoDao.
 */
package com.prilevik.appmanager.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [AppInfo::class], version = 1)
abstract class AppDataBase : RoomDatabase() {
    companion object {
        private var instance: AppDataBase? = null

        fun getInstance(context: Context): AppDataBase {
            if (instance == null) {
                // The application context keeps the cached instance from holding on to an
                // Activity.
                instance = Room.databaseBuilder(
                    context.applicationContext, AppDataBase::class.java, "app.db"
                ).allowMainThreadQueries().build() // TODO 禁用主线程查询
            }
            return instance as AppDataBase
        }
    }

    abstract fun appDao(): AppInfoDao
}
