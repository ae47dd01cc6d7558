/*
 * Exposes the observed favorites list from the shared database, opened when this object first
 * loads.
 */
package com.prilevik.appmanager.dao

import androidx.lifecycle.LiveData
import com.prilevik.appmanager.AppApplication

object Repository {
    val appDao = AppDataBase.getInstance(AppApplication.instance).appDao()

    fun getFavorAppList(): LiveData<List<AppInfo>> {
        return appDao.getAll()
    }
}
