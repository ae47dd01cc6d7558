/*
 * Builds the preloaded web app rows for a country, maps category strings to launcher icons and
 * banners, and migrates the stored webapp rows when the database version rises. getPreloadWebApps
 * picks a fixed list of PreloadWebApp entries by country code, reads each entry's name and URL
 * from a string-array resource, and turns them into ContentValues rows through getWebAppValues.
 * The category string written into each row is the key that getWebAppIcon and getWebAppBannerIcon
 * later match on. onUpgrade deletes rows by category and, for Japan, inserts a U-Next row built by
 * the same getWebAppValues.
 */
package com.prilevik.appmanager.ui.webapp

import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable

import com.prilevik.app.res.utils.BitmapUtils
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.app.res.utils.webapp.WebAppUtils
import com.prilevik.appmanager.ui.R
import com.prilevik.common.CommonUtils

import java.util.ArrayList

object WebAppsConfig {

    const val DATA_BASE_NAME = "app_manager.db"
    const val TABLE_NAME = "webapp"
    /**
     * The highest version, 4, is also the only value onUpgrade matches exactly, where it adds the
     * U-Next row.
     */
    const val DATABASE_VERSION = 4

    const val TAG: String = "WebAppsConfigI18n"

    /**
     * onUpgrade compares this with its countryCode argument by exact, case-sensitive string
     * equality, so "jp" would take the non-Japan branch.
     */
    const val COUNTRY_CODE_JP = "JP"

    // Start SG
    private val SG: Array<PreloadWebApp> = arrayOf(
        PreloadWebApp.Youtube,
        PreloadWebApp.Disney,
        PreloadWebApp.Twitch,
        PreloadWebApp.AppleTV
    )

    // Start JP
    private val JP: Array<PreloadWebApp> = arrayOf(
        PreloadWebApp.Youtube,
        PreloadWebApp.Twitch,
        PreloadWebApp.AppleTV,
        PreloadWebApp.UNext,
        PreloadWebApp.HuluJapan
    )

    // Start KR
    private val KR: Array<PreloadWebApp> = arrayOf(
        PreloadWebApp.Youtube,
        PreloadWebApp.Disney,
        PreloadWebApp.Paramount,
        PreloadWebApp.Twitch,
        PreloadWebApp.AppleTV,
        PreloadWebApp.TVING,
        PreloadWebApp.CoupangPlay
    )

    // Start DE
    private val DE: Array<PreloadWebApp> = arrayOf(
        PreloadWebApp.Youtube,
        PreloadWebApp.Disney,
        PreloadWebApp.Paramount,
        PreloadWebApp.Twitch,
        PreloadWebApp.AppleTV
    )

    // Start FR
    private val FR: Array<PreloadWebApp> = arrayOf(
        PreloadWebApp.Youtube,
        PreloadWebApp.Disney,
        PreloadWebApp.Paramount,
        PreloadWebApp.Twitch,
        PreloadWebApp.AppleTV
    )

    // Start ES
    private val ES: Array<PreloadWebApp> = arrayOf(
        PreloadWebApp.Youtube,
        PreloadWebApp.Disney,
        PreloadWebApp.Paramount,
        PreloadWebApp.HboMax,
        PreloadWebApp.Twitch,
        PreloadWebApp.AppleTV
    )

    // Start GB
    private val GB: Array<PreloadWebApp> = arrayOf(
        PreloadWebApp.Youtube,
        PreloadWebApp.Disney,
        PreloadWebApp.Paramount,
        PreloadWebApp.Twitch,
        PreloadWebApp.AppleTV
    )

    // Start NL
    private val NL: Array<PreloadWebApp> = arrayOf(
        PreloadWebApp.Youtube,
        PreloadWebApp.Disney,
        PreloadWebApp.Paramount,
        PreloadWebApp.HboMax,
        PreloadWebApp.Twitch,
        PreloadWebApp.AppleTV
    )

    // Start IT
    private val IT: Array<PreloadWebApp> = arrayOf(
        PreloadWebApp.Youtube,
        PreloadWebApp.Disney,
        PreloadWebApp.Paramount,
        PreloadWebApp.Twitch
    )

    /**
     * 按国家码读取预装Webapp的数组资源（第一项为名称，第二项为地址）
     */
    @JvmStatic
    fun getPreloadWebApps(context: Context): Array<ContentValues?>? {
        // Any code without a branch below, including an empty code, falls to else and leads to a
        // null result.
        val cc: String = CommonUtils.getCountryCode(context)
        var categories: Array<PreloadWebApp>? = when (cc) {
            Country.SG.value -> SG
            Country.JP.value -> JP
            Country.KR.value -> KR
            Country.DE.value -> DE
            Country.FR.value -> FR
            Country.ES.value -> ES
            Country.GB.value -> GB
            Country.NL.value -> NL
            Country.IT.value -> IT
            else -> null
        }

        // Unlisted countries get null rather than an empty array, so callers must handle null.
        if (null == categories) {
            return null
        }

        val webApps = ArrayList<ContentValues?>()
        var i = 0
        val len = categories.size
        // The loop index is kept and passed on because it offsets the timestamp ids, so entry
        // order in each country array fixes those offsets.
        while (i < len) {
            val category: PreloadWebApp = categories[i]
            // Each category value must match the name of a string-array resource in this package;
            // otherwise getIdentifier returns 0 and getStringArray throws
            // Resources.NotFoundException.
            val webappId = context.resources.getIdentifier(category.value, "array", context.packageName)
            val webappInfo: Array<String?> = context.resources.getStringArray(webappId)
            // Item 0 of the array is the display name and item 1 the URL; the !! assertions throw
            // if either is absent or null.
            webApps.add(getWebAppValues(webappInfo[0]!!, webappInfo[1]!!, category.value,i))
            i++
        }
        LogUtils.i(TAG, "code:$cc, webApps size=${webApps.size}")
        return webApps.toTypedArray()
    }

    /**
     * name	String	应用名称
     * url	String	应用首页地址
     * last_start_time	Long	最后启动时间
     * last_update_time	Long	最后更新时间
     */
    @JvmStatic
    fun getWebAppValues(name: String, url: String, category: String,index:Int): ContentValues {
        // Builds one row for the webapp table. webAppId and last_update_time are both the current
        // time in milliseconds plus index. If a five-entry list such as JP is built within one
        // millisecond T, the rows get ids T through T+4, so rows from one batch do not share an
        // id. The clock is read twice, so webAppId and last_update_time can differ by a
        // millisecond.
        val cv = ContentValues()
        cv.put("package", WebAppUtils.getPicoBrowserPackage(true))
        cv.put("action", "com.google.android.apps.chrome.webapps.WebappManager.ACTION_START_WEBAPP")
        cv.put("category", category)
        cv.put("name", name)
        cv.put("url", url)
        cv.put("icon", "")
        cv.put("version", WebAppUtils.VALUE_VERSION)
        // webAppId is stored as a Long time value, so it only increases across batches built at
        // later times.
        cv.put("webAppId", System.currentTimeMillis() + index)
        cv.put("type", WebAppUtils.VALUE_APP)
        cv.put("isPWA", 0)
        cv.put("last_start_time", 0)
        cv.put("last_update_time", System.currentTimeMillis() + index)
        return cv
    }

    /**
     * Only U-Next has a hard-coded row here; every other app returns null. onUpgrade relies on
     * this to insert U-Next without reading resources.
     */
    @JvmStatic
    fun getWebAppValues(app: PreloadWebApp): ContentValues? {
        if (app.value == PreloadWebApp.UNext.value) {
            // Index 0 gives no offset, so webAppId is the plain current time.
            return getWebAppValues("U-Next", "https://video.unext.jp", app.value,0)
        }
        return null
    }

    /**
     * Each known category pairs a background color resource with a logo drawable, and BitmapUtils
     * builds the icon from both plus startTime. Wavve and DMM are matched here although no country
     * list above contains them, so rows with those categories still get their own icon.
     */
    fun getWebAppIcon(res: Resources, category: String, startTime: Long): Drawable {
        return when (category) {
            PreloadWebApp.Youtube.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_youtube, R.drawable.youtube, startTime)
            }

            PreloadWebApp.Disney.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_disney, R.drawable.disney, startTime)
            }

            PreloadWebApp.Paramount.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_paramount, R.drawable.paramount, startTime)
            }

            PreloadWebApp.HboMax.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_hbomax, R.drawable.hbomax, startTime)
            }

            PreloadWebApp.Twitch.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_twitch, R.drawable.twitch, startTime)
            }

            PreloadWebApp.AppleTV.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_appletv, R.drawable.appletv, startTime)
            }

            PreloadWebApp.TVING.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_tving, R.drawable.tving, startTime)
            }

            PreloadWebApp.CoupangPlay.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_coupangplay, R.drawable.coupangplay, startTime)
            }

            PreloadWebApp.Wavve.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_wavve, R.drawable.wavve, startTime)
            }

            PreloadWebApp.UNext.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_unext, R.drawable.unext, startTime)
            }

            PreloadWebApp.DMM.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_dmm, R.drawable.dmm, startTime)
            }

            PreloadWebApp.HuluJapan.value -> {
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_hulujapan, R.drawable.hulujapan, startTime)
            }

            else -> {
                // Unknown categories get the generic browser icon and a startTime of 0 instead of
                // the caller's value.
                BitmapUtils.getWebAppIconDrawable(res, R.color.ic_webapp_default, R.drawable.ic_webapp_browser, 0)
            }
        }
    }

    /**
     * Banners exist only for the same named categories as the icons. Any other category gets null,
     * so callers must allow for a missing banner.
     */
    fun getWebAppBannerIcon(res: Resources, category: String): Drawable? {
        return when (category) {
            PreloadWebApp.Youtube.value -> {
                // Resources.getDrawable with a null theme loads the drawable without theme
                // attributes.
                res.getDrawable(R.drawable.ic_banner_youtube, null)
            }

            PreloadWebApp.Disney.value -> {
                res.getDrawable(R.drawable.ic_banner_disney, null)
            }

            PreloadWebApp.Paramount.value -> {
                res.getDrawable(R.drawable.ic_banner_paramount, null)
            }

            PreloadWebApp.HboMax.value -> {
                res.getDrawable(R.drawable.ic_banner_hbo_max, null)
            }

            PreloadWebApp.Twitch.value -> {
                res.getDrawable(R.drawable.ic_banner_twitch, null)
            }

            PreloadWebApp.AppleTV.value -> {
                res.getDrawable(R.drawable.ic_banner_apple_tv, null)
            }

            PreloadWebApp.TVING.value -> {
                res.getDrawable(R.drawable.ic_banner_tving, null)
            }

            PreloadWebApp.CoupangPlay.value -> {
                res.getDrawable(R.drawable.ic_banner_coupang_play, null)
            }

            PreloadWebApp.Wavve.value -> {
                res.getDrawable(R.drawable.ic_banner_wavve, null)
            }

            PreloadWebApp.UNext.value -> {
                res.getDrawable(R.drawable.ic_banner_u_next, null)
            }

            PreloadWebApp.DMM.value -> {
                res.getDrawable(R.drawable.ic_banner_dmm, null)
            }

            PreloadWebApp.HuluJapan.value -> {
                res.getDrawable(R.drawable.ic_banner_hulu_japan, null)
            }

            else -> {
                null
            }
        }
    }

    /**
     * Every step tests newVersion, not oldVersion, so each step whose threshold is at or below
     * newVersion runs on every upgrade. For example, an upgrade from 3 to 4 runs the version 2
     * delete, the version 3 deletes and the version 4 insert.
     */
    @JvmStatic
    fun onUpgrade(
        countryCode: String,
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int
    ) {
        LogUtils.i(TAG, "onUpgrade $countryCode : $oldVersion -> $newVersion")
        if (newVersion >= 2) {
            // This step matches on the literal "primevideo" string, while the version 3 step below
            // uses PreloadWebApp.PrimeVideo.value.
            val category = "primevideo"
            db.execSQL("delete from $TABLE_NAME where category='$category'")
        }

        if (newVersion >= 3) {
            val primeVideoClause = "category='${PreloadWebApp.PrimeVideo.value}'"

            if (COUNTRY_CODE_JP == countryCode) {
                val disneyClause = "category='${PreloadWebApp.Disney.value}'"
                val DMMClause = "category='${PreloadWebApp.DMM.value}'"
                // For Japan, Disney, DMM and PrimeVideo rows are removed in one statement, so all
                // three go together.
                db.execSQL("delete from $TABLE_NAME where $disneyClause or $DMMClause or $primeVideoClause")
            } else {
                // 直接移除PrimeVideo
                db.execSQL("delete from $TABLE_NAME where $primeVideoClause")
            }
        }

        // Unlike the earlier steps, this one runs only when newVersion is exactly 4, so the U-Next
        // row is not added on an upgrade to any other version.
        if (newVersion == 4) {
            // 添加U-Next
            if (COUNTRY_CODE_JP == countryCode) {
                // UNext.value is passed as the nullColumnHack column name. It is only used when
                // the values are empty, which does not happen here because getWebAppValues returns
                // a filled row for U-Next. The insert result, -1 on failure, is not checked.
                db.insert(
                    TABLE_NAME,
                    PreloadWebApp.UNext.value,
                    getWebAppValues(PreloadWebApp.UNext)
                )
            }
        }
    }
}
