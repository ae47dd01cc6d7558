/*
 * Fills a side navigation with one section of filter tabs, each a navigation item with a string
 * tag, a title, an icon and a hover tooltip. The device type decides which tabs appear. When
 * DeviceType.isToB() is true, only "all" is added, plus "not_installed" when
 * Feature.isSupportDownloaded allows it. Otherwise six tabs are added in a fixed order. Every item
 * registers with the ToolTipsHelper passed in, so all of them share its one tooltip popup.
 */
package com.prilevik.appmanager.utils.menu

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bytedance.osui.grouplist.OSUINavigationItem
import com.bytedance.osui.grouplist.OSUISideNavigation
import com.prilevik.app.res.utils.DeviceType
import com.prilevik.app.res.utils.Feature
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.R
import com.prilevik.appmanager.utils.ToolTipsHelper

object AppMenuTabHelper {

    @JvmStatic
    fun addMenuTabs(context: Context, navigation: OSUISideNavigation, tipsHelper: ToolTipsHelper) {
        // Items are added to the section in order, and the section is attached to the navigation
        // only once, after the last item.
        val section = OSUISideNavigation.newSection(context)
        section.addItemView(
            createNavigationItem(
                navigation, "all", R.string.main_menu_all, R.drawable.ic_icon_navi_all,
                tipsHelper
            )
        )

        if(!DeviceType.isToB()) {
            section.addItemView(
                createNavigationItem(
                    navigation, "app", R.string.main_menu_app, R.drawable.ic_icon_navi_application,
                    tipsHelper
                )
            )
            section.addItemView(
                createNavigationItem(
                    navigation, "game",
                    R.string.main_menu_game, R.drawable.ic_icon_navi_game, tipsHelper
                )
            )
            section.addItemView(
                createNavigationItem(
                    navigation, "update", R.string.main_menu_update,
                    R.drawable.ic_icon_navi_update, tipsHelper
                )
            )
            section.addItemView(
                createNavigationItem(
                    navigation, "not_installed",
                    R.string.main_menu_not_installed,
                    R.drawable.ic_icon_navi_not_installed, tipsHelper
                )
            )

            section.addItemView(createNavigationItem(navigation, "unknown",
                R.string.main_menu_unknown_source, R.drawable.ic_icon_navi_unknown, tipsHelper
            ))

        }else {
            if(Feature.isSupportDownloaded(context)) {
                section.addItemView(
                    createNavigationItem(
                        navigation, "not_installed",
                        R.string.main_menu_not_installed,
                        R.drawable.ic_icon_navi_not_installed, tipsHelper
                    )
                )
            }
        }

        section.addTo(navigation)
    }

    private fun createNavigationItem(
        navigation: OSUISideNavigation,
        tag: String?,
        @StringRes titleId: Int,
        @DrawableRes icon: Int,
        helper: ToolTipsHelper
    ): OSUINavigationItem {
        // The title is read through the application instance, and the icon through the
        // navigation's own context.
        val title = AppApplication.instance.getString(titleId)
        val menuItemView = navigation.createItemView(
            ContextCompat.getDrawable(
                navigation.context, icon
            ), title
        )
        // Stores the string key, such as "update", on the view so this tab can be told apart by
        // its tag.
        menuItemView.tag = tag
        // Passing true makes the tooltip open above the item's parent layout, aligned to its left
        // edge, instead of dropping down from the text.
        val textView = menuItemView.textView

        //自定义悬停提示
        helper.addHoverListener(textView, true)
        return menuItemView
    }
}
