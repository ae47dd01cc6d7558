/*
 * Handles a view-style choice from the menu. When the style differs from both current adapters, it
 * records tracking events, saves the style, rebuilds both adapters with the new style, attaches
 * one of them to the RecyclerView and reloads online data. Picking a style that either adapter
 * already has only writes a log line.
 */
package com.prilevik.appmanager

import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.adapter.AllAppAdapter
import com.prilevik.appmanager.adapter.StoreAppAdapter
import com.prilevik.appmanager.utils.TeaTracker
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.common.SPUtils

class InitAdapterStyleLambda(private val activity: AllAppActivity) : Function1<MenuBtnHelper.UIStyle, Unit> {
    override fun invoke(uiStyle: MenuBtnHelper.UIStyle) {
        // The rebuild needs a mismatch with both adapters, so if only mAdapter already has this
        // style, nothing is rebuilt.
        if (uiStyle.value != activity.mAdapter.mStyle && uiStyle.value != activity.mStoreAppAdapter.mStyle) {
            TeaTracker.onChangeViewType(activity, activity.mLastTab, uiStyle.value)
            // The tab's data is read here, before the adapters are replaced, so it comes from the
            // old layout.
            TeaTracker.onReloadTab(
                activity.mLastTab,
                "switch_view_type",
                activity.getRecyclerViewData(activity.mLastTab)
            )
            activity.mMenuBtnHelper.saveUIStyle(uiStyle)
            activity.switchRecyclerView(true, uiStyle.value)
            // The new adapter replaces the old one, so the item click listener has to be set again
            // on it.
            activity.mAdapter = AllAppAdapter(
                activity,
                uiStyle.value,
                activity,
                activity.mShowApp,
                activity.mFavorAppMap,
                activity.mInstallSessionList
            )
            activity.mAdapter.setOnItemClickListener(InitAdapterItemClickLambda(activity))
            activity.mStoreAppAdapter = StoreAppAdapter(
                activity,
                uiStyle.value,
                activity,
                activity.mInstallSessionList
            )
            // The stored source_key picks the shown list: "not_installed" shows the store adapter
            // filled from mStoreAppList, and any other value shows the all-app adapter.
            if (SPUtils.getInstance(activity).getString("source_key", "") == "not_installed") {
                activity.mStoreAppAdapter.setNewData(activity.mStoreAppList.values)
                activity.mRecyclerView.adapter = activity.mStoreAppAdapter
            } else {
                activity.mRecyclerView.adapter = activity.mAdapter
            }
            activity.initOnlineData()
        } else {
            LogUtils.i("AllAppActivity", "ignore selected: $uiStyle")
        }
    }
}
