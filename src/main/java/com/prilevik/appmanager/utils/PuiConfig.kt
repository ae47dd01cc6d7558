/*
 * Maps the package names of built-in system apps to custom styling resources and hands them to the
 * UI as a text color, a banner drawable and an icon drawable. The table is filled once, in the
 * object's init block, which runs on first access. The browser key depends on
 * BuildConfig.isOversea, and its drawables depend on the device type. Each getter looks the
 * package up in this table. The two drawable getters fall back to EmptyCardConfig.getAppStyle when
 * the package is absent.
 */
package com.prilevik.appmanager.utils

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.prilevik.app.res.utils.DeviceType
import com.prilevik.app.res.utils.app.AppStyle
import com.prilevik.app.res.utils.webapp.WebAppUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.BuildConfig
import com.prilevik.appmanager.R
import com.prilevik.appmanager.ui.app.EmptyCardConfig

/**
 * Pui中自定义
 */
object PuiConfig {
    /**
     * Keyed by package name. Each value carries a color resource and two drawable resource ids,
     * and some entries pass 0 for the color.
     */
    private val mPuiApps = mutableMapOf<String, AppStyle>()

    init {
        // Both branches write the same key with the same color, so only the drawable variants
        // differ between device types.
        if (DeviceType.isNeo3() || DeviceType.isMerlineDevice()) {
            mPuiApps[WebAppUtils.getPicoBrowserPackage(BuildConfig.isOversea)] =
                AppStyle(R.color.color_banner_browser,
                    R.drawable.bg_banner_browser_neo3,
                    R.drawable.ic_app_browser_neo3)
        } else{
            mPuiApps[WebAppUtils.getPicoBrowserPackage(BuildConfig.isOversea)] =
                AppStyle(R.color.color_banner_browser,
                    R.drawable.bg_banner_browser,
                    R.drawable.ic_app_browser)
        }
        mPuiApps["com.quasavex.settings"] = AppStyle(R.color.color_banner_setting,
            R.drawable.bg_banner_setting, R.drawable.ic_app_setting)
        mPuiApps["com.prilevik.filemanager"] =
            AppStyle(R.color.color_banner_filemanager, R.drawable.bg_banner_filemanager,
                R.drawable.ic_app_filemanager)
        mPuiApps["com.quasavex.vrusercenter"] = AppStyle(R.color.color_banner_usercenter,
            R.drawable.bg_banner_usercenter, R.drawable.ic_app_usercenter)
        mPuiApps["com.quasavex.picolinkassistant"] = AppStyle(R.color.color_banner_pico_link,
            R.drawable.bg_banner_pico_link, R.drawable.ic_app_picolink)
        // Reuses the previous entry's resources, so these two packages are styled identically.
        mPuiApps["com.quasavex.picostreamassistant"] = AppStyle(R.color.color_banner_pico_link,
            R.drawable.bg_banner_pico_link, R.drawable.ic_app_picolink)
        mPuiApps["com.ss.android.ttvr"] = AppStyle(0,
            R.drawable.bg_banner_pico_video, R.drawable.ic_app_picovideo)
        mPuiApps["com.ss.android.ttvr.global"] = AppStyle(0,
            R.drawable.bg_banner_pico_video_global, R.drawable.ic_app_picovideo)
        mPuiApps["com.quasavex.updatesystem"] = AppStyle(R.color.color_banner_update,
            R.drawable.bg_banner_update, R.drawable.ic_app_update)
        mPuiApps["com.prilevik.scenemanager"] = AppStyle(R.color.color_banner_scenemanager,
            R.drawable.bg_banner_scenemanager, R.drawable.ic_app_scenemanager)
        mPuiApps["com.prilevik.picocast"] = AppStyle(R.color.color_banner_screencast,
            R.drawable.bg_banner_screencast, R.drawable.ic_app_screencast)
        mPuiApps["com.prilevik.pvrfit"] = AppStyle(R.color.color_banner_pvrfit,
            R.drawable.bg_banner_pvrfit, R.drawable.ic_app_fitness)
        mPuiApps["com.picopui.im"] = AppStyle(R.color.color_banner_im,
            R.drawable.bg_banner_im, R.drawable.ic_app_im)
        mPuiApps["com.quasavex.activitycenter"] = AppStyle(R.color.color_banner_activities,
            R.drawable.bg_banner_activities, R.drawable.ic_app_activities)
        mPuiApps["com.quasavex.guide"] = AppStyle(R.color.color_banner_guide,
            R.drawable.bg_banner_guide, R.drawable.ic_app_guide)
        mPuiApps["com.bytedance.picoworlds"] = AppStyle(0,
            R.drawable.bg_banner_picoworlds, R.drawable.ic_app_picoworlds)
        mPuiApps["com.quasavex.enterpriseassistant"] = AppStyle(R.color.color_banner_assistant,
            R.drawable.bg_banner_assistant, R.drawable.ic_app_assistant)
        mPuiApps["com.bytedance.os.feedback"] = AppStyle(R.color.color_banner_feedback,
            R.drawable.bg_banner_feedback, R.drawable.ic_app_feedback)
        mPuiApps["com.pxr.magicroom"] = AppStyle(R.color.color_banner_magicroom,
            R.drawable.bg_banner_magicroom, R.drawable.ic_app_magicroom)
    }

    @JvmStatic
    fun getSystemAppNameColor(packageName : String) : Int {
        // Color ids come only from the table, with no EmptyCardConfig fallback. A package outside
        // the table gets color_text_white.
        val colorId = if (mPuiApps.containsKey(packageName)){
            mPuiApps[packageName]!!.colorRes
        } else{
            R.color.color_text_white
        }
        // A stored 0 is returned as is instead of being resolved, so entries registered with 0
        // yield the integer 0. Any other id is resolved to a color value through the application
        // context.
        return if(colorId == 0) colorId else AppApplication.instance.getColor(colorId)
    }

    @JvmStatic
    fun getSystemAppBannerBackground(packageName : String): Drawable? {
        // If the package is not in the table, the style from EmptyCardConfig is decoded instead.
        // When that also returns null, the method returns null.
        val appStyle = mPuiApps[packageName] ?: return EmptyCardConfig.getAppStyle(packageName)
            ?.let { BitmapDrawable(AppApplication.instance.resources,BitmapFactory.decodeResource(AppApplication.instance.resources,
                it.bannerRes)) }
        // The bitmap is decoded from resources on every call with no caching, so each caller gets
        // a new drawable.
        return BitmapDrawable(AppApplication.instance.resources,BitmapFactory.decodeResource(AppApplication.instance.resources,appStyle.bannerRes))
    }

    @JvmStatic
    fun getRedrawIcon(packageName : String): Drawable? {
        // Same lookup order as the banner getter: the table first, then EmptyCardConfig, else
        // null. The icon resource is decoded afresh on each call.
        val appStyle = mPuiApps[packageName] ?: return EmptyCardConfig.getAppStyle(packageName)
            ?.let { BitmapDrawable(AppApplication.instance.resources,
                BitmapFactory.decodeResource(AppApplication.instance.resources, it.iconRes)) }
        return BitmapDrawable(AppApplication.instance.resources,BitmapFactory.decodeResource(AppApplication.instance.resources,appStyle.iconRes))
    }
}
