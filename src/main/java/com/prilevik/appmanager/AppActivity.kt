/*
 * Base activity for app lists: it keeps parental-control state, turns package and ban-list
 * broadcasts into calls of the abstract refresh methods, and owns the three layouts the list can
 * take. registerListener must run before onDestroy, which unregisters both receivers.
 * initRecyclerView must run before any switchRecyclerView, which uses its lateinit layout managers
 * and decorations. Subclasses supply the recycler view and the refresh handling.
 */
package com.prilevik.appmanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quasavex.store.app.PackageReceiver
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.utils.Utils
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.appmanager.view.recycleview.IconItemDecoration

abstract class AppActivity : AppCompatActivity() {
    companion object {
        const val TAG = "AppActivity"
    }

    /**
     * Parental-control flag and banned packages, read by subclasses and kept current by
     * banListChangedReceiver.
     */
    var mParentalCtrlEnabled = false
    var mBanAppList: MutableList<String> = arrayListOf()

    // manager interaction
    private val mPackageReceiver by lazy { PackageReceiver(this) }

    /**
     * Refreshes only when something changed: control off with an empty ban list, or control
     * staying on with both old and new lists empty, is ignored. Staying on with the same non-empty
     * list still refreshes.
     */
    private val banListChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val curEnabled = Utils.isParentalCtrlEnabled()
            LogUtils.d(TAG, "onReceive: ban list changed $curEnabled")
            if (!curEnabled) {
                if (curEnabled == mParentalCtrlEnabled && mBanAppList.isEmpty()) {
                    return // do nothing
                }
                mBanAppList.clear()
            } else {
                val banAppList = Utils.getBanAppList()
                if (curEnabled == mParentalCtrlEnabled && banAppList.isEmpty() && mBanAppList.isEmpty()) {
                    return // do nothing
                }
                mBanAppList = banAppList
            }
            mParentalCtrlEnabled = curEnabled
            refreshAppListWithParentalCtrl()
        }
    }

    fun registerListener() {
        mPackageReceiver.registerPackageReceiver()
        // A null package name from the receiver throws here.
        mPackageReceiver.setOnPackageChanged { action, packageName, replacing ->
            refreshAppList(action, packageName!!, replacing)
        }

        val parentalFilter = IntentFilter()
        parentalFilter.addAction("com.bytedance.pico.matrix.parentalcontrol.action.BAN_LIST_CHANGED")
        // Sent by the parental-control app, so from SDK 34 on the receiver must be exported.
        registerReceiver(banListChangedReceiver, parentalFilter, RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        Utils.log("${javaClass.name}.onDestroy")
        mPackageReceiver.unregisterPackageReceiver()
        // Throws if registerListener never ran, because then the receiver was never registered.
        unregisterReceiver(banListChangedReceiver)
    }

    /**
     * update app list
     */
    abstract fun refreshAppList(action: String?, packageName: String, replacing: Boolean?): Unit

    /**
     * Called after the ban list or the parental-control switch changes.
     */
    abstract fun refreshAppListWithParentalCtrl()

    protected lateinit var mGridLayoutManager: GridLayoutManager
    private lateinit var mIconLayoutManager: GridLayoutManager
    protected lateinit var mLinearLayoutManager: LinearLayoutManager
    abstract val mRecyclerView: AMRecyclerView
    protected lateinit var mGridItemDecoration: GridItemDecoration
    protected lateinit var mLinearItemDecoration: LinearItemDecoration
    private lateinit var mIconDecoration: IconItemDecoration

    protected fun initRecyclerView() {
        // The icon style uses a 5-column grid, matching the 5 given to IconItemDecoration; the
        // banner style uses 3 columns.
        mIconLayoutManager = GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        mGridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        mLinearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mGridItemDecoration = GridItemDecoration()
        mLinearItemDecoration = LinearItemDecoration(this)
        mIconDecoration = IconItemDecoration(5,
            resources.getDimensionPixelOffset(R.dimen.am_size_2),
            resources.getDimensionPixelOffset(R.dimen.margin_16),
            resources.getDimensionPixelOffset(R.dimen.margin_16)
        )
    }

    /**
     * All three decorations are removed first, so only one ends up applied. needGrid false always
     * gives the linear list whatever the style, and a grid uses 3 columns for BANNER and 5
     * otherwise.
     */
    fun switchRecyclerView(needGrid: Boolean, newStyle: Int) {
        mRecyclerView.removeItemDecoration(mGridItemDecoration)
        mRecyclerView.removeItemDecoration(mLinearItemDecoration)
        mRecyclerView.removeItemDecoration(mIconDecoration)
        if (!needGrid) {
            mRecyclerView.addItemDecoration(mLinearItemDecoration)
            mRecyclerView.setPageViews(mLinearLayoutManager)
        } else {
            if (newStyle == MenuBtnHelper.UIStyle.BANNER.value) {
                mRecyclerView.addItemDecoration(mGridItemDecoration)
                mRecyclerView.setPageViews(mGridLayoutManager)
            } else {
                mRecyclerView.addItemDecoration(mIconDecoration)
                mRecyclerView.setPageViews(mIconLayoutManager)
            }
        }
    }

}
