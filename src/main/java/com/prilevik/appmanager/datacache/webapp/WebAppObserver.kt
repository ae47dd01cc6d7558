/*
 * Watches the web app content provider and turns its change notifications into package-style
 * refreshes on the activity. Registration and the background HandlerThread exist only if onCreate
 * ran while web apps are shown; until then mServiceHandler is null and onChange drops every
 * notification. onChange reads the action code from the last path segment of the notified URI and
 * queues it as a message. The worker thread then works out which web app changed and posts an
 * ADDED, CHANGED or REMOVED intent action to the activity on the UI thread. For insert and update
 * it re-queries DataManager; for delete it searches the list supplied by getAllApps. onDestroy
 * unregisters the observer and quits the looper.
 */
package com.prilevik.appmanager.datacache.webapp

import android.content.Intent
import android.database.ContentObserver
import android.database.DatabaseUtils
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.app.res.utils.webapp.WebAppUtils
import com.prilevik.appmanager.AllAppActivity
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.BuildConfig
import com.prilevik.appmanager.datacache.DataManager
import com.prilevik.appmanager.datacache.entity.AppResolveInfo
import com.prilevik.appmanager.entity.AppData

/**
 * WebApp监听
 */
class WebAppObserver(private val activity: AllAppActivity,private val getAllApps: () -> List<AppData>) : ContentObserver(null) {

    companion object {
        const val TAG: String = "WebAppObserver"
    }

    @Volatile
    private var mServiceLooper: Looper? = null
    @Volatile
    private var mServiceHandler: ServiceHandler? = null

    fun onCreate() {
        if (WebAppUtils.isShowWebApp(activity, BuildConfig.isOversea)) {
            activity.contentResolver.registerContentObserver(WebAppProvider.URI, true, this)
            val thread = HandlerThread(TAG)
            thread.start()

            mServiceLooper = thread.looper
            mServiceLooper?.let {
                mServiceHandler = ServiceHandler(it);
            };
        }
    }


    // ContentObserver
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        // A null URI becomes "0", and the msgType > 0 check then drops it. A segment that is not a
        // number makes parseInt throw, and the catch below swallows that.
        val type = uri?.lastPathSegment ?: "0"
        LogUtils.i(TAG, "onChange:$selfChange, $type")
        mServiceHandler?.let { handler ->
            try {
                val msgType = Integer.parseInt(type)
                // Only this same notification, if still pending, is skipped; another change is queued.
                if (msgType > 0 && !handler.hasMessages(msgType, uri)) {
                    // The action code is the message's what value and the URI is its obj.
                    // hasMessages matches both, which is why a different URI with the same code is
                    // still queued.
                    val message = handler.obtainMessage(msgType, uri)
                    handler.sendMessage(message)
                }
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }


    /**
     * Messages run one at a time, in order, on the HandlerThread's looper, so database queries
     * never run on the main or binder thread.
     */
    private inner class ServiceHandler(looper: Looper) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
            onHandleChange(msg.obj as Uri)
        }
    }

    // main thread
    private fun refreshWebApp(type: String, webApp: AppResolveInfo) {
        // activity.refreshWebApp is always reached through runOnUiThread, because this is called
        // from the worker thread.
        activity.runOnUiThread { activity.refreshWebApp(type, webApp) }
    }

    // worker thread
    private fun onHandleChange(change: Uri) {
        val type = change.lastPathSegment
        if (type != null) {
            // For a delete, the provider removes the row before it notifies, so the deleted app
            // can only be found in this in-memory snapshot, not in the database.
            val appList = getAllApps().toMutableList()
            val current = queryWebApp(change, type,appList)
            if (current != null) {
                LogUtils.i(TAG, "query WebApp:$this")
                val picoBrowserPkg = WebAppUtils.getPicoBrowserPackage(BuildConfig.isOversea)

                // An insert of the default browser counts as a change. A delete of it is only
                // logged. Any type other than 1, 2 or 3 still reaches queryWebApp's delete branch,
                // but no branch here acts on it.
                when (type) {
                    WebAppProvider.ACTION_INSERT -> //若是 default browser，则表示修改，否则表示 添加。
                        if (current.webAppId == picoBrowserPkg) {
                            refreshWebApp(Intent.ACTION_PACKAGE_CHANGED, current)
                        } else {
                            refreshWebApp(Intent.ACTION_PACKAGE_ADDED, current)
                        }

                    WebAppProvider.ACTION_DELETE ->
                        //若是 default browser, 则不处理
                        if (current.webAppId != picoBrowserPkg) {
                            refreshWebApp(Intent.ACTION_PACKAGE_REMOVED, current)
                        } else {
                            LogUtils.e(TAG, "delete error:" + current.webAppId)
                        }

                    WebAppProvider.ACTION_UPDATE ->
                        refreshWebApp(Intent.ACTION_PACKAGE_CHANGED, current)
                }
            }
        }
    }

    // worker thread
    private fun queryWebApp(change: Uri, action: String, appList: MutableList<AppData>): AppResolveInfo? {
        // Each action uses the query parameter the provider attached. An insert carries _id, so
        // update("webAppId=?", ["abc"]) becomes .../info/3?webAppId=abc and is looked up by
        // webAppId. If the parameter is absent (for example, an update whose selection did not
        // mention webAppId), the method logs and returns null, and nothing is refreshed.
        return if (WebAppProvider.ACTION_INSERT == action) {
            val id = change.getQueryParameter("_id")
            if (id != null) {
                // sqlEscapeString wraps the id in single quotes and doubles any quotes inside it.
                // Only the first entry of the returned map is used.
                DataManager.getWebApps(AppApplication.instance, "_id=" + DatabaseUtils.sqlEscapeString(id)).values.firstOrNull()
            } else {
                LogUtils.e(TAG, "$action = $id")
                null
            }
        } else if (WebAppProvider.ACTION_UPDATE == action) {
            val id = change.getQueryParameter("webAppId")
            if (id != null) {
                DataManager.getWebApps(AppApplication.instance, "webAppId=" + DatabaseUtils.sqlEscapeString(id)).values.firstOrNull()
            } else {
                LogUtils.e(TAG, "$action = $id")
                null
            }
        } else {
            // delete
            val id = change.getQueryParameter("webAppId")
            var webApp: AppResolveInfo? = null
            for (app in appList) {
                // The loop compares each entry's app.webApp id with the webAppId parameter and
                // stops at the first match. With no parameter, the result is null.
                if (id != null && app.app.webApp?.id == id){
                    webApp = app.app

                    break
                }
            }
            if (webApp == null) {
                LogUtils.e(TAG, "$action = $id")
            }
            webApp
        }

    }

    fun onDestroy() {
        if (WebAppUtils.isShowWebApp(activity, BuildConfig.isOversea)) {
            activity.contentResolver.unregisterContentObserver(this)
            mServiceLooper?.let {
                // Looper.quit discards any change messages still pending, so queued refreshes
                // after this point are lost.
                it.quit()
            }
        }
    }
}
