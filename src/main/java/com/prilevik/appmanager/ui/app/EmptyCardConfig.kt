package com.prilevik.appmanager.ui.app

import android.content.Context
import com.prilevik.app.res.utils.app.AppStyle
import com.prilevik.app.res.utils.app.EmptyCard
import com.prilevik.appmanager.ui.R
import com.prilevik.common.AppUtils
import com.prilevik.common.SPUtils

/**
 * The store's "empty" cards: apps of the store that the list shows as a card even when they are not
 * installed; a click opens their store page. A card the user deletes stays hidden.
 */
object EmptyCardConfig {
    private const val KEY_HIDDEN = "empty_card_hidden"

    private val mCards = listOf(
        EmptyCard("com.ss.android.ttvr.global", 7100001L, "Video", false,
            AppStyle(0, R.drawable.bg_banner_pico_video_global, R.drawable.ic_app_picovideo)),
        EmptyCard("com.bytedance.picoworlds", 7100002L, "Worlds", false,
            AppStyle(0, R.drawable.bg_banner_picoworlds, R.drawable.ic_app_picoworlds))
    )

    fun addEmptyCards(block: (EmptyCard) -> Unit) {
        mCards.forEach { block(it.copy()) }
    }

    fun isHideEmptyCard(context: Context, packageName: String): Boolean =
        hiddenCards(context).contains(packageName)

    /**
     * True for an app that has an empty card and is installed.
     */
    fun isEmptyCardInstalled(context: Context, packageName: String): Boolean =
        mCards.any { it.packageName == packageName } && AppUtils.isInstalled(context, packageName)

    fun deleteEmptyCard(context: Context, packageName: String) {
        if (mCards.none { it.packageName == packageName } || isHideEmptyCard(context, packageName)) return
        SPUtils.getInstance(context).putString(KEY_HIDDEN, (hiddenCards(context) + packageName).joinToString(","))
    }

    fun getAppStyle(packageName: String): AppStyle? = mCards.firstOrNull { it.packageName == packageName }?.style

    private fun hiddenCards(context: Context): List<String> =
        SPUtils.getInstance(context).getString(KEY_HIDDEN, "").split(",").filter { it.isNotEmpty() }
}
