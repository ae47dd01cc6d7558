/*
 * Shows app updates in a RecyclerView as one row per AppData, followed by a single footer row
 * whose label scrolls back to the top. Each row's update button and progress view are chosen from
 * the item's status and progress. Tapping the button marks the item pending and starts a download
 * through DownloadHelper. Progress arrives through updateDownloadStatus, which redraws only the
 * matching visible row without rebinding, while onDownloadError resets the item and rebinds the
 * whole list. mRecyclerView is set only in onAttachedToRecyclerView, so the adapter must be
 * attached before the footer is clicked or a status update arrives.
 */
package com.prilevik.appmanager.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prilevik.appmanager.DOWNLOAD_CANCEL
import com.prilevik.appmanager.DOWNLOAD_FAILED
import com.prilevik.appmanager.DOWNLOAD_STATUS_DEFAULT
import com.prilevik.appmanager.DOWNLOAD_STATUS_DOWNLOADING
import com.prilevik.appmanager.DOWNLOAD_STATUS_PENDING
import com.prilevik.appmanager.DOWNLOAD_SUCCESS
import com.prilevik.appmanager.INSTALL_FAILED
import com.prilevik.appmanager.INSTALL_SUCCESS
import com.prilevik.appmanager.R
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.entity.StoreDownloadInfo
import com.prilevik.appmanager.store.DownloadCallBack
import com.prilevik.appmanager.store.DownloadHelper
import com.prilevik.appmanager.store.StoreDownloadHelper
import com.prilevik.appmanager.utils.ImageLoadUtil
import com.prilevik.appmanager.utils.TeaTracker
import com.prilevik.appmanager.view.DownloadProgressView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * list is shared by binding, updateAll and onDownloadError. setNewData replaces its contents but
 * sends no notify call, so the caller has to refresh the view after it.
 */
class UpdateAdapter(private val context: Context, private val callback: DownloadCallBack, var list:MutableList<AppData> = mutableListOf())
:AbsAdapter<AppData>(), IDownloadStatus {
    companion object{
        private const val TAG = "UpdateAdapter"
        /**
         * The view types differ only in layout; the type depends only on whether the position
         * falls inside list.
         */
        private const val TYPE_NORMAL = 0x0001
        private const val TYPE_BOOTER = 0x0002
        /**
         * The footer sits at position list.size, so its label appears only once list holds 12 or
         * more items: with 11 items the footer is at position 11 and its label stays invisible.
         */
        private const val BOOTER_SHOW_LIMIT = 12
    }
    /**
     * Reading this before the adapter is attached throws, because it is lateinit.
     */
    private lateinit var mRecyclerView: RecyclerView
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * Items whose app is an empty card are dropped, so list.size can be smaller than newList.size.
     */
    override fun setNewData(newList: Collection<AppData>) {
        list.clear()
        list.addAll(newList.filter { !it.app.isEmptyCard })
    }
    /**
     * The extra row is the footer, so an empty list still yields one row: the footer at position
     * 0.
     */
    override fun getItemCount(): Int {
        return list.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < list.size) TYPE_NORMAL else TYPE_BOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NORMAL){
            val view = LayoutInflater.from(context).inflate(R.layout.linear_list_item_update,parent,false)
            LinearViewHolder(view)
        }else{
            val view = LayoutInflater.from(context).inflate(R.layout.all_app_item_booter,parent,false)
            LinearViewBootHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_BOOTER){
            val booter = holder as LinearViewBootHolder
            // INVISIBLE, unlike GONE, keeps the label's space, so the footer height does not
            // change with the list length.
            booter.nameTV.visibility = if (position>=BOOTER_SHOW_LIMIT) View.VISIBLE else View.INVISIBLE
            booter.nameTV.setOnClickListener {mRecyclerView.smoothScrollToPosition(0)}
            return
        }
        val lVHolder = holder as LinearViewHolder
        val appData = list[position]

        ImageLoadUtil.loadImage(context,appData.iconUrl,lVHolder.appIcon,appData.app.getAppIcon())
        if (appData.storeName.isNotEmpty())
            lVHolder.appName.text = appData.storeName
        else
            lVHolder.appName.text = appData.name
        lVHolder.appDate.text = appData.updateTime
        lVHolder.appSize.text = appData.updateSize

        // Failed or cancelled items keep their status and fall through to the last branch, which
        // shows the update button. Their progress is cleared so that a retry draws from 0.
        if(appData.status == DOWNLOAD_FAILED || appData.status == INSTALL_FAILED || appData.status == DOWNLOAD_CANCEL){
            appData.progress = 0
        }
        // Pending and downloading both draw the progress bar in STATE_PAUSED, and success draws
        // STATE_PROCESSING. Any other status shows the update button. The state is written only
        // when it differs from the current one.
        if (appData.status == DOWNLOAD_STATUS_PENDING || appData.status == DOWNLOAD_STATUS_DOWNLOADING){
            lVHolder.appUpdate.visibility = View.GONE
            lVHolder.appProgress.visibility = View.VISIBLE
            lVHolder.appProgress.setProgress(appData.progress)
            if (lVHolder.appProgress.currentState != DownloadProgressView.STATE_PAUSED) {
                lVHolder.appProgress.currentState = DownloadProgressView.STATE_PAUSED
            }
        } else if (appData.status == DOWNLOAD_SUCCESS) {
            lVHolder.appUpdate.visibility = View.GONE
            lVHolder.appProgress.visibility  = View.VISIBLE
            if (lVHolder.appProgress.currentState !=DownloadProgressView.STATE_PROCESSING) {
                lVHolder.appProgress.currentState = DownloadProgressView.STATE_PROCESSING
            }
        } else {
            lVHolder.appUpdate.visibility = View.VISIBLE
            lVHolder.appProgress.visibility = View.GONE
        }
        // The listener captures the appData bound here, and rebinding a reused holder replaces it.
        // The model and the view are switched to pending before start is called. A failure
        // reported to the lambda goes through onDownloadError, which resets the item.
        lVHolder.appUpdate.setOnClickListener{
            val name = appData.app.packageName
            appData.progress = 0
            appData.status = DOWNLOAD_STATUS_PENDING
            lVHolder.appUpdate.visibility = View.GONE
            lVHolder.appProgress.visibility = View.VISIBLE
            lVHolder.appProgress.setProgress(appData.progress)
            DownloadHelper.start(appData.appId,name, appData.releaseId){s:String,i:Int -> onDownloadError(s,i) }
            TeaTracker.onClickUpdate(appData, list)
        }
        // In STATE_PROCESSING the tap cancels nothing, but the tracker still records a cancel.
        lVHolder.appProgress.setOnClickListener{
            if (lVHolder.appProgress.currentState != DownloadProgressView.STATE_PROCESSING) {
                StoreDownloadHelper.getInstance().cancelDownload(appData.appId, appData.releaseId)
            }
            TeaTracker.onCancelUpdate(appData, list)
        }
        // updateDownloadStatus finds a row's item through this tag.
        lVHolder.itemView.tag = appData
    }
    /**
     * Works on a copy of list so that setNewData during the loop cannot change the iteration. The
     * copied items are the same objects, so status changes still show in list. Items already
     * pending, downloading or successful are skipped. The item whose start did not return 200 is
     * still marked pending before the loop stops.
     */
    fun updateAll(){
            CoroutineScope(Dispatchers.IO).launch {
                val data = list.toMutableList()
                for (item in data) {
                    if (item.status != DOWNLOAD_STATUS_PENDING && item.status != DOWNLOAD_STATUS_DOWNLOADING && item.status != DOWNLOAD_SUCCESS) {
                        val res = DownloadHelper.start(item.appId, item.app.packageName, item.releaseId){s:String,i:Int -> onDownloadError(s,i) }
                        item.progress = 0
                        item.status = DOWNLOAD_STATUS_PENDING
                        // stop queueing further downloads once one fails to start
                        if (res != 200) {
                            break
                        }
                    }
                }
                // Adapter notifications have to run on the main thread, while the loop above runs
                // on IO.
                withContext(Dispatchers.Main){
                    notifyDataSetChanged()
                }
                TeaTracker.onClickUpdateAll(data)
            }
    }
    /**
     * The item is matched by package name; only the first match is reset, and an unknown name
     * changes nothing. TextUtils.equals tolerates null on either side.
     */
    internal fun onDownloadError(packageName:String,errCode:Int){
            CoroutineScope(Dispatchers.Main).launch {
                val index = list.indexOfFirst { TextUtils.equals(packageName,it.app.packageName)}
                if (index>=0){
                    val appData = list[index]
                    appData.status = DOWNLOAD_STATUS_DEFAULT
                    appData.progress = 0
                    callback.onDownloadError(appData,errCode)
                    notifyDataSetChanged()
                }
            }
    }

    /**
     * Only the model objects tagged on visible rows are updated. An item whose row is off screen
     * keeps its old status and progress in list until something else changes them. Failed or
     * cancelled statuses become DOWNLOAD_STATUS_DEFAULT with progress 0. INSTALL_SUCCESS is stored
     * as DOWNLOAD_SUCCESS, so the row then shows STATE_PROCESSING. The method returns true whether
     * or not a row matched.
     */
    override fun updateDownloadStatus(info: StoreDownloadInfo): Boolean {
        val count = mRecyclerView.childCount
        // only the visible row bound to this package is refreshed
        repeat(count){
            // getChildAt can return null for an index that is out of range, and such a child is
            // skipped.
            val child = mRecyclerView.getChildAt(it)?:return@repeat
            if (child.tag is AppData){
                val appData = child.tag as AppData
                if (appData.app.packageName == info.packageName){
                    appData.progress = info.progress.toInt()
                    appData.status = info.status
                    if(appData.status == DOWNLOAD_FAILED || appData.status == INSTALL_FAILED || appData.status == DOWNLOAD_CANCEL){
                        appData.progress = 0
                        appData.status = DOWNLOAD_STATUS_DEFAULT
                    } else if(appData.status == INSTALL_SUCCESS){
                        appData.status = DOWNLOAD_SUCCESS
                    }
                    val appUpdate = child.findViewById<TextView>(R.id.app_btn_update)
                    val appProgress = child.findViewById<DownloadProgressView>(R.id.app_btn_progress)
                    // These branches repeat the visibility and state rules of onBindViewHolder, so
                    // the redrawn row matches what a rebind would show.
                    if (appData.status == DOWNLOAD_STATUS_PENDING || appData.status == DOWNLOAD_STATUS_DOWNLOADING){
                        appUpdate.visibility = View.GONE
                        appProgress.visibility = View.VISIBLE
                        appProgress.setProgress(appData.progress)
                        if (appProgress.currentState != DownloadProgressView.STATE_PAUSED) {
                            appProgress.currentState = DownloadProgressView.STATE_PAUSED
                        }
                    } else if (appData.status == DOWNLOAD_SUCCESS) {
                        appUpdate.visibility = View.GONE
                        appProgress.visibility  = View.VISIBLE
                        if (appProgress.currentState !=DownloadProgressView.STATE_PROCESSING) {
                            appProgress.currentState = DownloadProgressView.STATE_PROCESSING
                        }
                    } else {
                        appUpdate.visibility = View.VISIBLE
                        appProgress.visibility = View.GONE
                    }
                    return true
                }
            }
        }
        return true
    }

    /**
     * The views are looked up once per holder and reused each time the holder is rebound.
     */
    inner class LinearViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val appIcon = itemView.findViewById<ImageView>(R.id.app_icon)
        val appName = itemView.findViewById<TextView>(R.id.app_name)
        val appDate = itemView.findViewById<TextView>(R.id.app_date)
        val appLine = itemView.findViewById<View>(R.id.app_line)
        val appSize = itemView.findViewById<TextView>(R.id.app_size)
        val appUpdate = itemView.findViewById<TextView>(R.id.app_btn_update)
        val appProgress = itemView.findViewById<DownloadProgressView>(R.id.app_btn_progress)
    }
    /**
     * Holds only the footer label that onBindViewHolder shows, hides and wires to the scroll.
     */
    inner class LinearViewBootHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        val nameTV = itemView.findViewById<TextView>(R.id.boot_btn_label)
    }
}
