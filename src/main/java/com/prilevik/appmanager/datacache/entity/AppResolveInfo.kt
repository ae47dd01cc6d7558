/*
 * Wraps one launcher entry that is an installed activity (ResolveInfo), a web app (WebApp) or an
 * empty slot (EmptyCard), and answers package name, label, icon, times and launch for whichever is
 * present. The derived getters check resolveInfo first, then webApp, then emptyCard, and fall back
 * to defaultPackage. equals and hashCode use webAppId as identity, while isEquals compares WebApp
 * contents field by field. Only the three constructor values go through the Parcel, so webApp and
 * the cached icon must be set again on an unparceled instance.
 */
package com.prilevik.appmanager.datacache.entity

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

import com.prilevik.app.res.utils.BitmapUtils
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.app.res.utils.app.EmptyCard
import com.prilevik.app.res.utils.webapp.WebApp
import com.prilevik.app.res.utils.webapp.WebAppUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.R
import com.prilevik.appmanager.datacache.DataManager
import com.prilevik.appmanager.utils.TeaTracker
import com.prilevik.appmanager.utils.Utils
import com.prilevik.common.AppUtils

/**
 * 应用信息，对ResolveInfo、WebApp进行封装
 * @property resolveInfo ResolveInfo? 应用组件信息
 * @property emptyCard EmptyCard?  空位信息
 * @property defaultPackage String 默认应用包名
 */

// ResolveInfo对象，可以判断其EmptyCard信息是否为空而判断应用类型
class AppResolveInfo(
    val resolveInfo: ResolveInfo? =null,
    var emptyCard: EmptyCard? = null,
    var defaultPackage: String = ""
): Parcelable{

    // WebApp信息
    var webApp: WebApp? = null

    // App是否空位信息
    val isEmptyCard: Boolean
        get() = (resolveInfo == null && emptyCard != null)

    /**
     * Like isEmptyCard, this is true only when there is no ResolveInfo, so an entry holding both a
     * ResolveInfo and a webApp counts as a native app.
     */
    val isWebApp:Boolean
        get() = (resolveInfo==null && webApp != null)

    // 是否是游戏WebApp（type为2）
    val isGame: Boolean
        get() {
            return (isWebApp && webApp?.type == 2)
        }

    /**
     * Filled by the first getAppIcon call and reused afterwards; it is never written to the
     * Parcel.
     */
    private var mIcon: Drawable? = null

    /**
     * 取得应用ID,有webApp时使用其id，否则使用应用包名做id
     * @return APP ID
     */
    val webAppId: String
        get() {
            // Falls back to packageName, so non-web entries use their package as id; equals and
            // hashCode both depend on this value.
            return webApp?.id?:packageName
        }

    /**
     * 取得WebApp的Installer信息
     */
    val installer: String
        get() {
            return webApp?.installer?:""
        }

    /**
     * 取得应用包名
     * @return 应用包名
     */
    val packageName: String
        get() {
            // Priority is resolveInfo, webApp, emptyCard, then defaultPackage; for example, an
            // entry with only an EmptyCard returns that card's packageName.
            return if (resolveInfo != null) {
                resolveInfo.activityInfo.packageName
            } else if(webApp != null) {
                WebAppUtils.getWebAppPackage(webApp!!.name)
            } else if(emptyCard != null) {
                emptyCard!!.packageName
            } else {
                // Reached only when none of the three sources is set; the error is logged and
                // defaultPackage is returned.
                LogUtils.e(TAG,"")
                defaultPackage
            }
        }
    /**
     * 取得应用最近一次启动时间
     * @return 应用最近一次时间
     */
    fun lastStartTime(): Long = webApp?.lastStartTime ?:0

    /**
     * Get app last update time
     *
     * @param context used to get pm that's not null
     * @return app last update time
     */
    fun lastUpdateTime(context: Context): Long {
        // Web apps report their stored time; otherwise the package is queried, and when no
        // PackageInfo comes back the current time is returned, so an uninstalled package looks
        // just updated.
        return if (isWebApp) {
              webApp!!.lastUpdateTime
        }else {
            val packageInfo = AppUtils.getPackageInfo(context,packageName,0)
            packageInfo?.lastUpdateTime ?: System.currentTimeMillis()
        }
    }

    /**
     * 取得应用名称
     * @param pm PackageManager 用于加载应用名称
     * @return 应用名称
     */
    fun loadLabel(pm: PackageManager): String {
        // Uses the same source priority as packageName; an entry with no source yields an empty
        // label.
        return when {
            resolveInfo != null -> {
                resolveInfo.loadLabel(pm).toString()
            }
            webApp != null -> {
                webApp!!.name
            }
            emptyCard != null -> {
                emptyCard!!.name
            }
            else -> ""
        }
    }
    /**
     * 是否是预装webApp
     * @return Boolean
     */
    val isPreloadWebApp:Boolean
        get() = !webApp?.category.isNullOrEmpty()

    /**
     * 获取图标
     * @return 应用图标
     */
    fun getAppIcon(): Drawable {
        // Returns the cached drawable, so package lookups and decoding happen once per instance.
        if(mIcon != null) return mIcon!!

        val context = AppApplication.instance

        val info: ResolveInfo? = this.resolveInfo
        if(info != null){
            // A failed lookup, such as a package that is no longer installed, is logged and leaves
            // mIcon null for the later steps.
            try {
                mIcon = context.packageManager.getApplicationIcon(info.activityInfo.packageName)
            } catch (e: Throwable) {
                LogUtils.e(TAG,"appIcon:${info.activityInfo.packageName}",e)
            }
        }
        // 获取WebApp图标时：预装WebApp通过DataManager获取；无icon时使用默认图标；否则解码Base64的icon
        val w = this.webApp
        // Runs after the ResolveInfo step, so when both are set a successfully built web app icon
        // replaces the installed one.
        if (w != null) {
            try {
                mIcon = if(isPreloadWebApp){
                    DataManager.getWebAppIconDrawable(context,w.category,w.lastStartTime)
                }else {
                    if(w.icon.isEmpty()) {
                        BitmapUtils.getWebAppIconDrawable(
                            context.resources, R.color.ic_webapp_no_icon,
                            R.drawable.ic_webapp_browser, 0)
                    } else {
                        // The icon string is decoded from Base64 and then into a bitmap; a
                        // decoding exception is caught below and keeps the earlier mIcon.
                        val decodeBytes = Base64.decode(w.icon, Base64.DEFAULT)
                        BitmapDrawable(
                            context.resources, BitmapFactory.decodeByteArray(
                                decodeBytes,
                                0,
                                decodeBytes.size
                            )
                        )
                    }
                }
            } catch (e: Throwable) {
                LogUtils.e(TAG, "webApp:${w.name},${w.icon}",e)
            }
        }
        // Last resort when every earlier step failed or no source exists, so the function always
        // returns a non-null drawable.
        if (mIcon == null) {
            val bmp = BitmapFactory.decodeResource(context.resources,
                R.drawable.question_black)
            mIcon = BitmapDrawable(context.resources,bmp)
        }
        return mIcon!!
    }
    /**
     * 启动应用
     */
    fun startApp(context: Context, intentExtras: Bundle){
        // 启动webApp时根据webApp信息生成相应Intent
        if(isWebApp) {
            val webApp = webApp!!

            val intent = WebAppUtils.getWebAppIntent(webApp)
            AppUtils.startActivity(context, intent)
            Utils.log("startApp, webapp: " +
                    "${webApp.id} ," +
                    "${webApp.url} ," +
                    "${webApp.name} ," +
                    "${webApp.version} ," +
                    "${webApp.pwa}"
            )
            // The web path fills tracking extras after the launch call and reports success;
            // package_name carries the web app URL, not a package.
            intentExtras.putInt("is_webapp",1)
            intentExtras.putString("package_name",webApp.url)
            intentExtras.putString("package_version",webApp.version)
            intentExtras.putString("result", "success")
            intentExtras.putString("fail_reason", "")

            TeaTracker.onGoApp(context, intentExtras)
        } else {
            intentExtras.putInt("is_webapp",0)
            val clickResolveInfo: ResolveInfo? = resolveInfo
            val ret: ActivityInfo? = clickResolveInfo?.activityInfo
            // A null ActivityInfo means there is nothing to launch, for example an empty card, and
            // only this case reports a failure here.
            if(ret != null) {
                val packageName = ret.packageName
                val packageVersion = Utils.getAppVersion(packageName).toString()
                intentExtras.putString("package_name", packageName)
                intentExtras.putString("package_version", packageVersion)
                // The extras go to Utils.startActivity; unlike the other two branches, TeaTracker
                // is not called directly here.
                Utils.startActivity(context, ret, intentExtras)
            } else {
                // packageName here is the class property, because the local one is scoped to the
                // branch above, so it follows the emptyCard and defaultPackage fallback.
                LogUtils.i(TAG, "start App failed: $packageName")
                intentExtras.putString("package_name", "")
                intentExtras.putString("package_version", "")
                intentExtras.putString("result", "fail")
                intentExtras.putString("fail_reason", "other")

                TeaTracker.onGoApp(context, intentExtras)
            }
        }
    }

    /**
     * 比较WebApp信息是否完全一致
     * @param other AppResolveInfo
     * @return Boolean
     */
    fun isEquals(other: AppResolveInfo):Boolean{
        val webApp1 = webApp
        val webApp2 = other.webApp

        // Returns false whenever either side lacks a WebApp, even when both wrap the same native
        // app.
        return if(webApp1 != null && webApp2 != null ) {
            (webApp1.id == webApp2.id &&
                    webApp1.name == webApp2.name &&
                    webApp1.url == webApp2.url &&
                    webApp1.icon == webApp2.icon &&
                    webApp1.version == webApp2.version &&
                    webApp1.pwa == webApp2.pwa &&
                    webApp1.type == webApp2.type &&
                    webApp1.lastUpdateTime == webApp2.lastUpdateTime)
        } else {
            false
        }
    }

    /**
     * Matches equals by hashing webAppId, so two entries with the same package or web app id
     * collide in sets and maps.
     */
    override fun hashCode(): Int {
        return webAppId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is AppResolveInfo && webAppId == other.webAppId
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<AppResolveInfo> {
            // Reads values in the order writeToParcel writes them; the new instance starts with
            // webApp null and no cached icon.
            override fun createFromParcel(source: Parcel): AppResolveInfo {
                return AppResolveInfo(
                    source.readParcelable(AppResolveInfo::class.java.classLoader),
                    source.readParcelable(AppResolveInfo::class.java.classLoader),
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AppResolveInfo?> {
                // Returns an array of the requested size filled with nulls, as Parcelable.Creator
                // expects.
                return Array(size) {null}
            }
        }
        var TAG = "AppResolveInfo"//写在伴生对象中，通过类名调用静态变量
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order must match createFromParcel: resolveInfo, emptyCard, defaultPackage. webApp
        // and mIcon are not written.
        dest.writeParcelable(resolveInfo,flags)
        dest.writeParcelable(emptyCard,flags)
        dest.writeString(defaultPackage)
    }
}
