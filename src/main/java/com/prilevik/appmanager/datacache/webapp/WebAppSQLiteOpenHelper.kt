/*
 * Creates and versions the SQLite file app_manager.db, which holds the webapp table used by
 * WebAppProvider. The schema version comes from WebAppsConfig.DATABASE_VERSION. Upgrades are
 * delegated to WebAppsConfig.onUpgrade, together with the country code captured at construction. A
 * downgrade drops and recreates the table, losing every row.
 */
package com.prilevik.appmanager.datacache.webapp

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.prilevik.appmanager.ui.webapp.WebAppsConfig
import com.prilevik.common.CommonUtils

class WebAppSQLiteOpenHelper(context: Context) : SQLiteOpenHelper(context, "app_manager.db", null, WebAppsConfig.DATABASE_VERSION) {
    /**
     * The country code is read once here, because onUpgrade only runs later, when the database is
     * first opened.
     */
    val mCountryCode: String = CommonUtils.getCountryCode(context)

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT supplies the _id that insert notifications carry, and webAppId is the
        // column that update and delete notifications identify rows by.
        db.execSQL("CREATE TABLE webapp ("+
                "_id INTEGER PRIMARY KEY AUTOINCREMENT ,"+
                "package TEXT ,"+
                "action TEXT ,"+
                "category TEXT ,"+
                "name TEXT ,"+
                "url TEXT ,"+
                "icon TEXT,"+
                "version TEXT,"+
                "webAppId TEXT, "+
                "type INTEGER, "+
                "isPWA INTEGER, "+
                "last_start_time INTEGER, "+
                "last_update_time INTEGER );")
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS webapp");
        onCreate(db);
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        WebAppsConfig.onUpgrade(mCountryCode, db, oldVersion, newVersion)
    }

    companion object {
        const val TAG = "WebAppHelper"
    }

}
