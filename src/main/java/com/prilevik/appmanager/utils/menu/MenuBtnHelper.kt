/*
 * Keeps the list display style as an integer under "style_key" in SPUtils and shows a popup for
 * choosing between the icon and banner styles. getUIStyle reads the stored value. When only
 * DEFAULT is found, it switches the value to ICON on an IO coroutine and shows a toast a second
 * later. showStylePopupWindow builds a two-item menu, marks the current style through getUIStyle,
 * and passes the chosen StyleData's style to the callback. The menu itself never writes the
 * preference. onDestroy cancels the pending first-run job.
 */
package com.prilevik.appmanager.utils.menu

import android.view.Gravity
import android.view.View
import android.widget.AdapterView.OnItemClickListener
import android.widget.Toast
import com.bytedance.osui.basewidget.OSUIToast
import com.bytedance.osui.popup.OSUIPopup
import com.bytedance.osui.popupmenu.MenuItemData
import com.bytedance.osui.popupmenu.MenuItemType
import com.bytedance.osui.popupmenu.OSUIMenuAdapter
import com.bytedance.osui.popupmenu.OSUIPopupMenuHelper
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.AppActivity
import com.prilevik.appmanager.R
import com.prilevik.common.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * description: 用于处理界面样式切换的菜单popWindow
 */
class MenuBtnHelper(val activity: AppActivity) {
    companion object {
        /**
         * Delay in milliseconds between saving ICON and showing the first-run toast.
         */
        const val DELAY_TIME_1S = 1000L
        const val TAG = "MenuBtnHelper"
    }

    /**
     * Stored integer codes. DEFAULT (0) is the preference fallback, meaning nothing has been saved
     * yet, and getUIStyle turns it into ICON.
     */
    enum class UIStyle(val value: Int) {
        DEFAULT(0),
        ICON(1),
        BANNER(2),
        LIST(3)
    }

    /**
     * The popup currently open, kept so that a later call or an item click can dismiss it.
     */
    private var mOSUIPopup: OSUIPopup? = null
    /**
     * Job of the most recent first-run save-and-toast, cancelled in onDestroy.
     */
    private var mJob: Job? = null

    fun getUIStyle(): Int {
        val style = SPUtils.getInstance(activity.applicationContext).getInt(
            "style_key", UIStyle.DEFAULT.value
        )
        // ICON is returned at once while the save runs asynchronously, so callers see ICON before
        // the preference is actually written.
        if (style == UIStyle.DEFAULT.value) {
            //默认启动后显示为icon模式
            mJob = CoroutineScope(Dispatchers.IO).launch {
                saveUIStyle(UIStyle.ICON)
                delay(DELAY_TIME_1S)
                //在主线程提示已进入icon模式
                withContext(Dispatchers.Main) {
                    LogUtils.d(TAG, "show tips for icon mode")
                    val toast = OSUIToast.makeText(activity,
                        R.string.tips_first_enter_icon_mode,
                        Toast.LENGTH_LONG)
                    val yOffset = activity.resources.getDimensionPixelOffset(
                        R.dimen.am_size_20)
                    toast.setGravity(Gravity.BOTTOM, 0, yOffset)
                    toast.show()
                }
            }
            return UIStyle.ICON.value
        }
        return style
    }

    fun saveUIStyle(style: UIStyle) {
        SPUtils.getInstance(activity.applicationContext).putInt(
            "style_key", style.value
        )
    }

    fun showStylePopupWindow(anchor: View, onSelected: (UIStyle) -> Unit) {
        // Closes any popup left from an earlier call so that only one is open.
        mOSUIPopup?.dismiss()
        val data = mutableListOf<MenuItemData>().apply {
            add(buildStyleItem(UIStyle.ICON))
            add(buildStyleItem(UIStyle.BANNER))
        }

        val menuAdapter = OSUIMenuAdapter(activity, data)
        // 监听点击 menu 的事件
        val onItemClickListener = OnItemClickListener { parent, _, position, _ ->
            val item: Any? = parent?.getItemAtPosition(position)
            if (item != null && item is StyleData) {
                onSelected(item.getStyle())
            }
            mOSUIPopup?.dismiss()
        }

        val width = activity.resources.getDimensionPixelOffset(R.dimen.am_size_240)
        val margin = activity.resources.getDimensionPixelOffset(R.dimen.am_size_8)
        val itemHeight = activity.resources.getDimensionPixelOffset(R.dimen.am_size_48)
        // The height fits the items plus a margin above and below. If the dimens resolve to 48 and
        // 8, two items give 2*48+8+8 = 112 pixels.
        val maxHeight = data.size * itemHeight + margin + margin

        // getUIStyle() - 1 maps ICON (1) to 0 and BANNER (2) to 1, which matches the order the
        // items were added above. Calling getUIStyle here can also start the first-run job.
        mOSUIPopup = OSUIPopupMenuHelper.listPopup(
            activity,
            width,
            maxHeight,
            menuAdapter,
            onItemClickListener,
            getUIStyle() - 1
        )
        mOSUIPopup?.apply {
            setContentGravity(Gravity.RIGHT)
            preferredDirection(1)
            //向左移动菜单的宽度
            offsetX(-width)
            offsetYIfBottom(0)
            show(anchor)
        }
    }

    private fun buildStyleItem(style: UIStyle): StyleData {
        // A StyleData holds BANNER until setStyle runs. DEFAULT falls into the empty branch below
        // and gets no title.
        val item = StyleData(MenuItemType.TYPE_TITLE_CHECK).setStyle(style)
        when (style) {
            UIStyle.ICON -> {
                item.setTitle(R.string.menu_item_icon)
            }
            UIStyle.BANNER -> {
                item.setTitle(R.string.menu_item_banner)
            }
            UIStyle.LIST -> {
                item.setTitle(R.string.menu_item_list)
            }
            else -> {
            }
        }
        return item
    }

    fun onDestroy() {
        mJob?.cancel()
    }

    /**
     * Menu item that carries a UIStyle, so the click listener can get the style back from the
     * adapter item.
     */
    class StyleData(type: MenuItemType) : MenuItemData(type) {
        private var mStyle: UIStyle = UIStyle.BANNER
        fun setStyle(style: UIStyle): StyleData {
            mStyle = style
            return this
        }

        fun getStyle(): UIStyle {
            return mStyle
        }
    }
}
