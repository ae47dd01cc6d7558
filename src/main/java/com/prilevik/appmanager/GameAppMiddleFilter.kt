/*
 * A sort control: clicking its button builds a popup menu with four fixed sort options, listed in
 * the order install, recently used, name and reverse name. The popup is as wide as its widest
 * label, within dimension bounds. The chosen option goes to the listener, and its index is kept so
 * the next popup opens with that item checked. setData only seeds that index.
 */
package com.prilevik.appmanager

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.osui.common.OSUIImageButton
import com.bytedance.osui.popup.OSUIPopup
import com.bytedance.osui.popupmenu.MenuItemData
import com.bytedance.osui.popupmenu.MenuItemType
import com.bytedance.osui.popupmenu.OSUIMenuAdapter
import com.bytedance.osui.popupmenu.OSUIPopupMenuHelper
import com.prilevik.appmanager.entity.FilterData
import kotlin.math.roundToInt

class GameAppMiddleFilter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private var mOSUIPopup: OSUIPopup? = null
    /**
     * measureItemWidth measures labels with this paint, so init must set its text size before any
     * popup is built.
     */
    private var mTextPaint = TextPaint()
    private var mFilterData: FilterData? = null
    /**
     * Position of the checked item, 0 to 3 in menu order. It is passed to listPopup and
     * overwritten after each pick.
     */
    private var mSelectedIndex: Int = 0
    private var mOnFilterItemClickListener: OnFilterItemClickListener? = null

    init {
        mTextPaint.textSize = AppApplication.instance.getResources()
            .getDimensionPixelOffset(R.dimen.text_size_18).toFloat()
        inflate(context, R.layout.app_sort_drop_layout, this)
        findViewById<OSUIImageButton>(R.id.mMenuSort).apply {
            setOnClickListener {
                showPopupWindow()
            }
        }
    }

    /**
     * A null or empty list returns early and keeps the previous index; otherwise only the first
     * element is kept.
     */
    fun setData(otherFilters: List<FilterData>?, selectedIndex: Int) {
        if (otherFilters.isNullOrEmpty()) return
        mFilterData = otherFilters[0]
        mSelectedIndex = selectedIndex
    }

    fun setOnFilterItemClickListener(onFilterItemClickListener: OnFilterItemClickListener?) {
        mOnFilterItemClickListener = onFilterItemClickListener
    }

    private fun showPopupWindow() {
        val minWidth =
            context.resources.getDimensionPixelOffset(R.dimen.app_item_menu_item_width)
        val maxWidth =
            context.resources.getDimensionPixelOffset(R.dimen.app_item_menu_item_width_max)
        // Each measureItemWidth call takes the previous result as its minimum, so the width only
        // grows toward the widest label and never passes maxWidth. With min 160, max 300 and
        // labels measuring 150, 210 and 180, it goes 160, 210, 210.
        var winWidth: Int
        val menuItemDatas = ArrayList<MenuItemData>()

        val installSort: MenuItemData =
            MenuItemData(MenuItemType.TYPE_TITLE_CHECK).setTitle(R.string.sort_install)
        val filterOption: FilterData.FilterOptionsBean = FilterData.FilterOptionsBean()
        filterOption.value = APP_SORT_DEFAULT
        filterOption.key = AppApplication.instance.getString(R.string.sort_install)
        winWidth = measureItemWidth(filterOption.key, minWidth, maxWidth)
        val recent: MenuItemData =
            MenuItemData(MenuItemType.TYPE_TITLE_CHECK).setTitle(R.string.sort_used)
        val filterOptionsBeanRecent = FilterData.FilterOptionsBean()
        filterOptionsBeanRecent.value = APP_SORT_RECENT
        filterOptionsBeanRecent.key = AppApplication.instance.getString(R.string.sort_used)
        winWidth = measureItemWidth(filterOptionsBeanRecent.key, winWidth, maxWidth)
        val nameSort = MenuItemData(MenuItemType.TYPE_TITLE_CHECK).setTitle(R.string.sort_name)
        val filterOptionsBeanName = FilterData.FilterOptionsBean()
        filterOptionsBeanName.value = APP_SORT_NAME
        filterOptionsBeanName.key = AppApplication.instance.getString(R.string.sort_name)
        winWidth = measureItemWidth(filterOptionsBeanName.key, winWidth, maxWidth)
        val nameSortReverse =
            MenuItemData(MenuItemType.TYPE_TITLE_CHECK).setTitle(R.string.sort_name_reverse)
        val filterOptionsBeanNameReverse = FilterData.FilterOptionsBean()
        filterOptionsBeanNameReverse.value = APP_SORT_NAME_REVERSE
        filterOptionsBeanNameReverse.key =
            AppApplication.instance.getString(R.string.sort_name_reverse)
        winWidth = measureItemWidth(filterOptionsBeanNameReverse.key, winWidth, maxWidth)

        // Add order must match the position-to-option mapping in the click handler below.
        menuItemDatas.add(installSort)
        menuItemDatas.add(recent)
        menuItemDatas.add(nameSort)
        menuItemDatas.add(nameSortReverse)
        mOSUIPopup =
            OSUIPopupMenuHelper.listPopup(
                context,
                winWidth,
                ViewGroup.LayoutParams.MATCH_PARENT,
                OSUIMenuAdapter(context, menuItemDatas),
                { _, view, position, _ ->
                    val selectedOption = when (position) {
                        0 -> filterOption
                        1 -> filterOptionsBeanRecent
                        2 -> filterOptionsBeanName
                        else -> filterOptionsBeanNameReverse
                    }
                    // The listener fires before the index is stored and the popup dismissed.
                    mOnFilterItemClickListener?.onFilterItemClick(view, selectedOption)
                    mSelectedIndex = position
                    mOSUIPopup?.dismiss()
                },
                mSelectedIndex
            ).setContentGravity(Gravity.RIGHT)
                .preferredDirection(1).offsetX(-winWidth)
                .offsetYIfBottom(context.resources.getDimensionPixelOffset(R.dimen.px_4))

        // A fresh popup is built on every click, replacing the earlier reference.
        mOSUIPopup?.show(this)
    }

    /**
     * Width is 2×px_20 padding, plus the rounded text width, plus px_40+px_4, plus px_24, clamped.
     * With 40, 100, 44 and 24 that gives 208; bounds of 160 to 300 leave 208. If minWidth exceeds
     * maxWidth, maxWidth wins.
     */
    private fun measureItemWidth(text: String, minWidth: Int, maxWidth: Int): Int {
        val textPadding = resources.getDimensionPixelOffset(R.dimen.px_20) * 2
        val menuCheckedWidth = resources.getDimensionPixelOffset(R.dimen.px_24)
        val menuCheckSize =
            resources.getDimensionPixelOffset(R.dimen.px_40) + resources.getDimensionPixelOffset(
                R.dimen.px_4
            )
        var testWidth = textPadding + mTextPaint.measureText(text).roundToInt() + menuCheckSize
        var newWidth = testWidth + menuCheckedWidth
        return newWidth.coerceAtLeast(minWidth).coerceAtMost(maxWidth)
    }

    /**
     * The option passed in carries an APP_SORT_ constant as its value and the label string as its
     * key.
     */
    interface OnFilterItemClickListener {
        fun onFilterItemClick(view: View?, filterOptionsBean: FilterData.FilterOptionsBean)
    }
}
