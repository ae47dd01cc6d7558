/*
 * Builds the per-app "more" popup menu, made of one text row per MenuBean, and places it beside
 * the tapped item. getAllMenus or getNoInstalledMenus chooses which entries apply, and createMenu
 * gives each entry its text and color. showMoreMenu inflates the rows, computes x and y offsets
 * for either a three-column grid or another column count, and shows the popup through
 * PopWindowHelper. mDismissTime is written by the dismiss listener and read at the start of the
 * next showMoreMenu call to drop clicks that arrive right after a dismiss.
 */
package com.prilevik.appmanager.utils.menu

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.bytedance.osui.common.OSUITextView
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.R
import com.prilevik.appmanager.view.PopWindowHelper
import kotlin.math.abs

/**
 * description: 用于处理app点击more后的菜单popWindow显示
 */
class MoreMenusHelper<T> {
    companion object {
        const val TAG = "MoreMenusHelper"
    }

    /**
     * Time of the last dismiss in milliseconds. It is 0 until the first dismiss, so the first call
     * is never ignored.
     */
    private var mDismissTime: Long = 0
    fun showMoreMenu(
        anchor: View, moreBtn: View?, position: Int, data: List<MenuBean<T>>, listener: View.OnClickListener, column: Int = 3, onShowMenu: ((Boolean) -> Unit)? = null
    ): PopupWindow? {
        val timeDiff = System.currentTimeMillis() - mDismissTime
        // A click within the double-tap timeout of the last dismiss returns null and shows
        // nothing, so a tap that lands right after the menu closes does not reopen it. Because of
        // abs, a clock that moved backwards by less than the timeout is also ignored.
        if (abs(timeDiff) < ViewConfiguration.getDoubleTapTimeout()) {
            LogUtils.i(TAG, "ignore click menu event $mDismissTime timeDiff $timeDiff")
            return null
        }
        onShowMenu?.invoke(true)
        val context = anchor.context
        val widthPixels = context.resources.getDimension(R.dimen.app_item_menu_item_width).toInt()
        val heightPixels = context.resources.getDimension(R.dimen.height_48).toInt()
        val layoutParams = LinearLayout.LayoutParams(widthPixels, heightPixels)
        val rootView = LayoutInflater.from(context).inflate(R.layout.popup_menu_layout, null)
        val contentView = rootView.findViewById<LinearLayout>(R.id.filter_layout)
        data.forEach {
            val itemView = generateView(context, it, listener)
            contentView.addView(itemView, layoutParams)
        }
        // Measured with unspecified specs to get the full popup height before placing it. The
        // overflow check in the three-column branch uses this height.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupHeight = rootView.measuredHeight
        // The anchor's parent must be a View. Its window top plus recyclerview_height minus twice
        // margin_8 is the lowest y the popup may reach, in both branches.
        val anchorParent = anchor.parent as View
        val rootViewLocationInWindow = IntArray(2)
        anchorParent.getLocationInWindow(rootViewLocationInWindow)
        val offsetRecyclerView = context.resources.getDimensionPixelOffset(R.dimen.recyclerview_height)
        val offsetTipsTop = context.resources.getDimensionPixelOffset(R.dimen.margin_8)

        val moreBtnLoc = IntArray(2)
        val offX: Int
        var offY: Int
        // The three-column layout positions from the more button. If moreBtn is null, its location
        // stays 0,0.
        if (column == 3) {
            moreBtn?.getLocationInWindow(moreBtnLoc)
            val height = context.resources.getDimensionPixelOffset(R.dimen.app_item_more_size)
            // The first column in each row uses the shorter x offset.
            offX = if (position % column == 0) {
                context.resources.getDimensionPixelOffset(R.dimen.popup_menu_offset_x_short)
            } else {
                context.resources.getDimensionPixelOffset(R.dimen.popup_menu_offset_x)
            }
            offY = context.resources.getDimensionPixelOffset(R.dimen.popup_menu_offset_y)
            // Example: parent top 100, list height 1000 and margin 8 give a limit of 1084. A
            // button at y 900 with a popup of 200 and a button size of 40 reaches 1140, so offY
            // becomes -56.
            if (moreBtnLoc[1] + popupHeight + height > rootViewLocationInWindow[1] + offsetRecyclerView - offsetTipsTop * 2) {
                // 超出列表底部时向上收回超出的部分
                offY = rootViewLocationInWindow[1] + offsetRecyclerView - offsetTipsTop * 2 - (moreBtnLoc[1] + popupHeight + height)
            }
        } else {
            // Only a position whose remainder by column is 4, which requires more than four
            // columns, opens to the left, shifted by the menu width minus am_size_84. All other
            // positions sit am_size_5 to the left.
            offX = if (position > 0 && position % column == 4) {
                -widthPixels + context.resources.getDimensionPixelOffset(R.dimen.am_size_84)
            } else {
                -context.resources.getDimensionPixelOffset(R.dimen.am_size_5)
            }

            val anchorLoc = IntArray(2)
            anchor.getLocationInWindow(anchorLoc)
            val anchorOffH = context.resources.getDimensionPixelOffset(R.dimen.am_size_80)
            // The height here is estimated from the item count instead of the measured height.
            // With dimens of 48 and 8, three items give 3*48+16 = 160.
            val offH = context.resources.getDimensionPixelOffset(R.dimen.am_size_48) * data.size + offsetTipsTop * 2
            val offY_ = context.resources.getDimensionPixelOffset(R.dimen.am_size_24)
            val padding = context.resources.getDimensionPixelOffset(R.dimen.am_size_4)
            // If the anchor's y plus am_size_80 plus that height passes the limit, the popup opens
            // above the anchor. Otherwise it opens just below.
            offY = if (anchorLoc[1] + anchorOffH + offH > rootViewLocationInWindow[1] + offsetRecyclerView - offsetTipsTop * 2) {
                -offY_ - padding - anchorOffH - offH//上弹
            } else {
                -offY_ + padding//下弹
            }
        }


        val popWindowHelper = PopWindowHelper(context)
        val popupWindow: PopupWindow = popWindowHelper.show(anchor, rootView, offX, offY)
        // On dismiss, the caller is told false and the time is stamped for the click check at the
        // top.
        popupWindow.setOnDismissListener {
            onShowMenu?.invoke(false)
            mDismissTime = System.currentTimeMillis()
            LogUtils.i(TAG, "setOnDismissListener $mDismissTime")
        }
        return popupWindow
    }

    //生成单个菜单项视图
    private fun generateView(context: Context, bean: MenuBean<T>, listener: View.OnClickListener): View {
        val textView = OSUITextView(context)
        textView.setPadding(context.resources.getDimension(R.dimen.margin_8).toInt(), 0, 0, 0)
        // The size is set in pixels because getDimension has already converted the dimen.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.common_textsize_16))
        textView.setBackgroundResource(R.drawable.app_sort_all_bg)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setTextColor(bean.color)
        textView.text = context.getText(bean.value)
        // The bean is stored as the tag so that the shared click listener can tell which row was
        // clicked.
        textView.tag = bean
        textView.setOnClickListener(listener)
        return textView
    }

    /**
     * Every type uses menu_text_color except DELETE, which uses red_btn_normal. FAVOR shows the
     * cancel text when isFavor is true. The MenuBean receives the type's string key, the string
     * resource, the color, the data and the position.
     */
    fun createMenu(type: MenuType, isFavor: Boolean, appData: T, position: Int): MenuBean<T> {
        var color: Int = AppApplication.instance.getColor(R.color.menu_text_color)
        var value = 0
        when (type) {
            MenuType.FAVOR -> {
                color = AppApplication.instance.getColor(R.color.menu_text_color)
                value = if (isFavor) R.string.menu_cancel_favor else R.string.menu_favor
            }

            MenuType.PERMISSION -> {
                color = AppApplication.instance.getColor(R.color.menu_text_color)
                value = R.string.menu_permission
            }

            MenuType.DETAIL -> {
                color = AppApplication.instance.getColor(R.color.menu_text_color)
                value = R.string.goto_store_app_detail
            }

            MenuType.UPDATE -> {
                color = AppApplication.instance.getColor(R.color.menu_text_color)
                value = R.string.main_menu_update
            }

            MenuType.CANCEL -> {
                color = AppApplication.instance.getColor(R.color.menu_text_color)
                value = R.string.menu_key_cancel_update
            }

            MenuType.DELETE -> {
                color = AppApplication.instance.getColor(R.color.red_btn_normal)
                value = R.string.uninstall
            }
        }
        return MenuBean(type.value, value, color, appData, position)
    }

    /**
     * Entries that are not installed get only the DETAIL item.
     */
    fun getNoInstalledMenus(data: T, position: Int): List<MenuBean<T>> {
        val menus = ArrayList<MenuBean<T>>()
        menus.add(createMenu(MenuType.DETAIL, false, data, position))
        return menus
    }

    /**
     * Categories that the caller's isSpecifyType predicate is asked about. One entry can match
     * several.
     */
    enum class Type(val value: Int) {
        FavorApp(1), WebApp(2), SystemApp(3), StoreApp(4), UpdateApp(5), CancelUpdate(6), EmptyCard(7),
    }

    /**
     * Items are added in a fixed order. First comes CANCEL if CancelUpdate matches, otherwise
     * UPDATE if UpdateApp matches. Next is FAVOR unless the entry is an EmptyCard. A WebApp then
     * gets only DELETE. All others get PERMISSION unless EmptyCard, DETAIL for StoreApp, and
     * DELETE unless SystemApp. Example: an unfavored, non-system store app with no update gets
     * FAVOR, PERMISSION, DETAIL, DELETE.
     */
    fun getAllMenus(data: T, position: Int, isSpecifyType: (type: Type, model: T) -> Boolean): List<MenuBean<T>> {
        val menus = ArrayList<MenuBean<T>>()
        if (isSpecifyType(Type.CancelUpdate, data)) {
            menus.add(createMenu(MenuType.CANCEL, false, data, position))
        } else if (isSpecifyType(Type.UpdateApp, data)) {
            menus.add(createMenu(MenuType.UPDATE, false, data, position))
        }

        if (!isSpecifyType(Type.EmptyCard, data)) {
            if (isSpecifyType(Type.FavorApp, data)) {
                menus.add(createMenu(MenuType.FAVOR, true, data, position))
            } else {
                menus.add(createMenu(MenuType.FAVOR, false, data, position))
            }
        }
        if (isSpecifyType(Type.WebApp, data)) {
            menus.add(createMenu(MenuType.DELETE, false, data, position))
            return menus
        }
        if (!isSpecifyType(Type.EmptyCard, data)) {
            menus.add(createMenu(MenuType.PERMISSION, false, data, position))
        }
        if (isSpecifyType(Type.StoreApp, data)) {
            menus.add(createMenu(MenuType.DETAIL, false, data, position))
        }
        if (!isSpecifyType(Type.SystemApp, data)) {
            menus.add(createMenu(MenuType.DELETE, false, data, position))
        }
        return menus
    }

    /**
     * String keys passed into each MenuBean by createMenu.
     */
    enum class MenuType(val value: String) {
        DELETE("delete"),
        FAVOR("favor"),
        PERMISSION("permission"),
        DETAIL("detail"),
        UPDATE("update"),
        CANCEL("cancel")
    }
}
