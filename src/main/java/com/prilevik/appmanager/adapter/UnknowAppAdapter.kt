/*
 * Binds AppData rows into a RecyclerView and appends one trailing footer row whose label scrolls
 * the list back to the top. Tapping a row goes to the switch callback or the item-click callback.
 * Tapping a row's more icon builds a popup of text entries whose tags are MenuOptionsBean values,
 * with this adapter as their click listener: onClick reads the bean, logs through
 * getClickButtonInfo and TeaTracker, then dismisses the popup. The companion's mAppData marks an
 * open menu and blocks row taps until it is cleared. Both callbacks are lateinit, so their setters
 * must run before any click.
 */
package com.prilevik.appmanager.adapter

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.osui.common.OSUITextView
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.R
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.utils.TeaTracker
import com.prilevik.appmanager.utils.Utils
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.appmanager.view.PopWindowHelper
import com.prilevik.common.AppUtils
import com.prilevik.common.SPUtils

class UnknowAppAdapter(private val context: Context, var list: MutableList<AppData> = arrayListOf()) : AbsAdapter<AppData>(),
    View.OnClickListener {
    private val TAG = "UnknowAppAdapter"
    /**
     * The Boolean arguments are true when called from the uninstall entry and false from a row
     * tap, then whether the app is a system app; the row tap passes an empty Bundle.
     */
    private lateinit var itemClick: (View, AppData, Boolean, Boolean, Bundle) -> Unit
    private lateinit var switch: (AppData) -> Unit
    /**
     * getItemCount adds this to list.size, and getItemViewType treats every position at or past
     * list.size as the footer.
     */
    private val mBootViewCount = 1
    private val TYPE_NORMAL = 1
    private val TYPE_BOOTER = 2
    /**
     * The footer label shows only when its position is at least this, that is when the list holds
     * 12 or more apps; with 5 apps the footer is at position 5 and stays invisible but keeps its
     * space.
     */
    private val BOOTER_SHOW_LIMIT = 12
    /**
     * Last popup shown, kept so onClick and resetHoverItem can dismiss it.
     */
    private var mShow: PopupWindow? = null
    private var mRecyclerView: RecyclerView? = null

    companion object {
        /**
         * 弹窗菜单的带边框按钮置为空时代表菜单消失，因为Hover设置没有消失的监听
         */
        var mAppData: AppData? = null
    }

    fun setOnItemClickListener(itemClick: (View, AppData, Boolean, Boolean, Bundle) -> Unit) {
        this.itemClick = itemClick
    }
    fun setSwitchAccountListener(switch: (AppData) -> Unit) {
        this.switch = switch
    }

    /**
     * Replaces the contents in place so the list reference stays the same; no notify call is made
     * here.
     */
    override fun setNewData(newList: Collection<AppData>) {
        list.clear()
        list.addAll(newList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_NORMAL) {
            val view = LayoutInflater.from(context).inflate(R.layout.linear_list_item, parent, false)
            return LinearViewHolder(view)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.all_app_item_booter, parent,false)
        return LinearViewBootHolder(view)
    }

    /**
     * Kept so the footer label can scroll back to position 0.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onBindViewHolder(hold: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_BOOTER) {
            (hold as LinearViewBootHolder).nameTV.let { tv ->
                tv.visibility = if (position >= BOOTER_SHOW_LIMIT) View.VISIBLE else View.INVISIBLE
                tv.setOnClickListener {
                    mRecyclerView?.let { it.smoothScrollToPosition(0) }
                }
            }
            return
        }

        // Reached only for positions below list.size, because the footer case returned above.
        var app = list[position]
        var packageName = app.app.packageName
        (hold as LinearViewHolder).let { holder ->
            holder.nameTV.let { it.text = app.name }
            holder.iconIV.setImageDrawable(app.app.getAppIcon())
            holder.desTv.let {
                it.text = packageName
            }

            // Computed once per bind and captured by both click listeners; system apps get no
            // uninstall entry.
            val isSystemApp = AppUtils.isSystemApp(context, packageName)

            holder.itemView.setOnClickListener {
                // When developer checking applies and the account is not a developer account, the
                // tap goes to the switch callback instead of the item-click callback.
                if (Utils.needCheckDeveloper() && !Utils.isDeveloperAccount()) {
                    switch.invoke(app)
                } else {
                    // A non-null mAppData means a menu is open, so row taps are ignored until the
                    // dismiss listener clears it.
                    if (mAppData == null) {
                        itemClick.invoke(it,list[position],false,isSystemApp, Bundle())

                    }

                }
            }
            holder.itemView.tag = app
            // Builds a fresh popup on every tap: the permission entry always, plus the uninstall
            // entry for non-system apps, each laid out with the params below.
            holder.moreIV.setOnClickListener { v ->
                mAppData = app

                var params = LinearLayout.LayoutParams(
                    context.resources.getDimension(R.dimen.app_item_menu_item_width).toInt(),
                    context.resources.getDimension(R.dimen.height_48).toInt()
                )
                var popup = LayoutInflater.from(context).inflate(R.layout.popup_menu_layout, null)
                var parent = popup.findViewById<LinearLayout>(R.id.filter_layout)

                    val options = MenuOptionsBean().apply {
                                         color = context.getColor(R.color.menu_text_color)
                        key = PERMISSION
                        value = R.string.menu_permission
                        this.appData = app
                        this.pos = position
                    }
                    parent.addView(generateView(options), params)
                    if (!isSystemApp) {
                        val options = MenuOptionsBean().apply {
                            color = context.getColor(R.color.red_btn_normal)
                            key = DELETE
                            value = R.string.uninstall
                            this.appData = app
                            this.pos = position
                        }
                        parent.addView(generateView(options), params)
                    }

                val xOff =
                    context.resources.getDimensionPixelOffset(com.prilevik.appmanager.R.dimen.unknown_popup_menu_offset_x)
                val yOff =
                    context.resources.getDimensionPixelOffset(com.prilevik.appmanager.R.dimen.unknown_popup_menu_offset_y)
                val popWindowHelper = PopWindowHelper(context)
                val show = popWindowHelper.show(holder.moreIV, popup, xOff, yOff)
                // Clearing mAppData re-enables row taps, and the hover highlight is dropped with
                // it.
                show.setOnDismissListener {
                    mAppData = null
                    holder.itemView.isHovered = false                }
                // Logs that the option panel was shown, using the same fields as the entry clicks.
                val bundle = Bundle()
                getClickButtonInfo(app,bundle)
                TeaTracker.onShowAppOptionPanel(context,bundle)
                    mShow = show
                        }

        }
    }

    /**
     * The text comes from the string resource in value, the color is applied only if set, and the
     * tag carries the bean so onClick can tell entries apart by key.
     */
    private fun generateView(menuOptionsBean: MenuOptionsBean): View {
        return OSUITextView(context).apply {
            setPadding(context.resources.getDimension(R.dimen.margin_8).toInt(), 0, 0, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.common_textsize_16))
            setBackgroundResource(R.drawable.app_sort_all_bg)
            gravity = Gravity.CENTER_VERTICAL
            menuOptionsBean.color?.let {
                setTextColor(it)
            }
            text = menuOptionsBean.value?.let {
                context.getText(it)
            }
            tag = menuOptionsBean
            setOnClickListener(this@UnknowAppAdapter)
        }
    }

    override fun getItemCount(): Int = list.size + mBootViewCount

    /**
     * With 3 apps, positions 0 to 2 are TYPE_NORMAL and position 3 is the footer.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < list.size) TYPE_NORMAL else TYPE_BOOTER
    }

    inner class LinearViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val iconIV: ImageView = itemView.findViewById(R.id.app_icon)
        val nameTV: TextView = itemView.findViewById(R.id.app_name)
        val desTv: TextView = itemView.findViewById(R.id.app_des)
        val moreIV: ImageView = itemView.findViewById(R.id.more_icon)
    }

    inner class LinearViewBootHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val nameTV: TextView = itemView.findViewById(R.id.boot_btn_label)
    }

    inner class MenuOptionsBean {
        var key: String? = null
        var value: Int? = null
        var color: Int? = null
        var appData: AppData? = null
        var pos: Int? = null
    }

    val DELETE = "delete"
    val PERMISSION = "permission"

    /**
     * Expects the tag to be a MenuOptionsBean as set by generateView; a key other than the two
     * below only dismisses the popup.
     */
    override fun onClick(v: View) {
        val data = v.tag as MenuOptionsBean
        when (data.key) {
            // Logs the option click and the uninstall popup view with the same bundle, then hands
            // that bundle with true to the item-click callback.
            DELETE -> {
                val isSystemApp = AppUtils.isSystemApp(context, data.appData!!.app.packageName)
                val bundle = Bundle()
                data.appData?.let {
                    bundle.putString("button_type","uninstall")
                    getClickButtonInfo(data.appData!!,bundle)//点击app弹窗卸载按钮
                    TeaTracker.onClickAppOption(context,bundle)
                    TeaTracker.onShowUninstallPopup(context,bundle)//查看卸载弹窗
                    itemClick.invoke(v, it,true,isSystemApp,bundle)
                }
            }

            // Opens the permission view directly and logs a view_access click; the item-click
            // callback is not called for this entry.
            PERMISSION -> {
                Utils.showAppPermission(context,data.appData!!.app.packageName,data.appData!!.name)

                data.appData?.let {
                    val bundle = Bundle()
                    bundle.putString("button_type","view_access")
                    getClickButtonInfo(data.appData!!,bundle)
                    TeaTracker.onClickAppOption(context,bundle)

                }
            }
        }
        // Runs after either entry, and the popup's dismiss listener then clears mAppData.
        mShow?.dismiss()
    }
    /**
     * Closes any open menu or dialog from outside the adapter; mDialog is never assigned within
     * this adapter, only dismissed here.
     */
    fun resetHoverItem(){
        mAppData = null
        mShow?.dismiss()
        mDialog?.dismiss()
    }

    var mDialog :AlertDialog? = null

    /**
     * Fills the shared analytics fields: tab name, sort read from preferences with recent as
     * default, view mode with the icon style as default, fixed zero flags, and package name and
     * version only when the app has an activity.
     */
    private fun getClickButtonInfo(appData: AppData,bundle: Bundle){
        var style = SPUtils.getInstance(AppApplication.instance)
            .getInt("style_key", MenuBtnHelper.UIStyle.ICON.value)
        val sort = SPUtils.getInstance(AppApplication.instance)
            .getString("sort_key", "recent")

        bundle.putString("tab_name",Utils.getTabValue("unknown"))//app所在的tab名称
        bundle.putString("rank_type",Utils.getSortValue(sort))//默认按照recent排序
        bundle.putString("view_type",Utils.getModeValue(style))//all apps页面排列模式
        bundle.putInt("is_webapp",0)//是否是webapp，0 是非webapp，1是webapp
        bundle.putInt("is_show_poster",0)//是否显示海报 ，0是不显示，1是显示
        if (appData.app.resolveInfo?.activityInfo != null) {
            bundle.putString("package_name",appData.app.resolveInfo?.activityInfo?.packageName)
            bundle.putString("package_version",""+Utils.getAppVersion(appData.app.resolveInfo?.activityInfo?.packageName?:""))//app的版本号
        }

        // rank_row is one-based: for the third app indexOf gives 2 and rank_row is 3; an app not
        // in list gives -1 and so 0.
        val itemPosition = list.indexOf(appData)
        bundle.putInt("rank_row",itemPosition+1)
        bundle.putInt("rank_column",0)
        bundle.putInt("is_need_update",0)
        bundle.putInt("is_stick_top",0)
    }

}
