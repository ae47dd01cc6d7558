/*
 * Finishes loading the activity's data. For a logged-in user it merges local data for that uid,
 * fills the store and update adapters and loads online data; otherwise it only logs item source
 * types. In both cases it then selects the tab, hides the loading view and reports install
 * distribution.
 */
package com.prilevik.appmanager

import android.view.View
import com.bytedance.pico.platform.sdk.core.MatrixCoreSdk
import com.prilevik.app.res.utils.DeviceType
import com.prilevik.appmanager.utils.TeaTracker
import com.prilevik.appmanager.utils.Utils
import kotlinx.coroutines.CoroutineScope

class InitDataCoroutine(private val activity: AllAppActivity, private val tab: String) {
    suspend operator fun CoroutineScope.invoke() {
        if (MatrixCoreSdk.isLogin()) {
            // getLoginUserInfo() must be non-null once isLogin() is true, or the !! throws.
            val uid: String = MatrixCoreSdk.getLoginUserInfo()!!.userId
            activity.handleLocalData(true, uid)
            activity.mStoreAppAdapter.setNewData(activity.mStoreAppList.values)
            activity.mUpdateAdapter.setNewData(activity.mFilter.getUpdateApps(activity.mAllApp))
            activity.initOnlineData()
        } else {
            Utils.printItemSourceType(activity.mAllApp)
        }

        activity.mAppMenuTab.defActivatedIndex = activity.getCategoryIndex(DeviceType.isToB(), tab)
        activity.mAppMenuTab.updateActivatedItem()
        activity.mLoadingView.visibility = View.GONE

        // 采集应用分布数据
        TeaTracker.onScanAppInstall(activity.mAllApp, activity.mStoreAppList, activity.mFilter)
    }
}
