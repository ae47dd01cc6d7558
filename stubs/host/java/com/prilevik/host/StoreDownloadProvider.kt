package com.prilevik.host

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * Stand-in for the store app's download provider (content://com.quasavex.store.download.downloadprovider
 * and the ToB store's): startDownload queues an owned item (result 200; -1 when the signed-in user
 * does not own it, 100 while the store's privacy terms are not agreed), one download runs at a time:
 * pending -> downloading (progress steps) -> downloaded -> installed, the package then put on the
 * device and announced with the package-added broadcast. Each step is stored and announced with
 * notifyChange(<uri>/<itemId>). cancelDownload stops it; a cancelled or failed item starts afresh
 * when asked again. Without a connection on the device (its ConnectivityManager) a download fails
 * with a network error (1055), too little free space fails it (1006).
 */
class StoreDownloadProvider : ContentProvider() {
    private class Task(val item: Store.Item) {
        @Volatile var status = 1
        @Volatile var progress = 0.0
        @Volatile var errorCode = 0
        fun json() = JSONObject().put("appid", item.itemId).put("packageName", item.packageName)
            .put("status", status).put("progress", progress).put("errorCode", errorCode)
    }

    private val tasks = java.util.concurrent.ConcurrentHashMap<Long, Task>()
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "store-download").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())

    private lateinit var authority: String

    override fun onCreate() = true

    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)
        authority = info.authority
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val itemId = extras?.getLong("itemId") ?: 0
        return when (method) {
            "startDownload" -> Bundle().apply { putInt("result", start(itemId)) }
            "cancelDownload" -> { tasks[itemId]?.takeIf { it.status < 5 }?.let { step(it, 3, 0.0) }; null }
            "queryDownloadInfo" -> tasks[itemId]?.let {
                Bundle().apply { putString("download_appinfo", JSONObject().put("downloadInfo", it.json()).toString()) }
            }
            "queryAllDownloadInfo" -> Bundle().apply {
                putString("download_appinfo_list", JSONObject()
                    .put("downloadInfoList", JSONArray(tasks.values.map { it.json() })).toString())
            }
            else -> null
        }
    }

    private fun start(itemId: Long): Int {
        val item = Store.item(itemId)
        if (item == null || !Store.owns(Account.user?.userId, itemId)) return -1
        if (!Store.privacyAgreed) return 100
        if (tasks[itemId]?.status in listOf(1, 2, 4, 5)) return 200
        val task = Task(item)
        tasks[itemId] = task
        step(task, 1, 0.0)
        worker.execute { download(task) }
        return 200
    }

    private fun download(task: Task) {
        if (task.status != 1) return
        if (context!!.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected != true) {
            task.errorCode = 1055
            step(task, 6, 0.0)
            return
        }
        if (task.item.spaceRequired > Store.freeSpace) {
            task.errorCode = 1006
            step(task, 6, 0.0)
            return
        }
        for (progress in 0..100 step 20) {
            if (task.status == 3) return
            step(task, 2, progress.toDouble())
            Thread.sleep(STEP_MS)
        }
        if (task.status == 3) return
        step(task, 5, 100.0)
        Thread.sleep(STEP_MS)
        main.post {
            val pm = context!!.packageManager
            val replacing = runCatching { pm.getPackageInfo(task.item.packageName, 0) }.isSuccess
            Device.installApp(task.item.packageName, task.item.appName, installer = Store.PACKAGE,
                versionCode = task.item.versionCode.toLong())
            context!!.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", task.item.packageName, null))
                .putExtra(Intent.EXTRA_REPLACING, replacing))
            step(task, 7, 100.0)
        }
    }

    private fun step(task: Task, status: Int, progress: Double) {
        task.status = status
        task.progress = progress
        context!!.contentResolver.notifyChange(Uri.parse("content://$authority/${task.item.itemId}"), null)
    }

    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        /** Time between two download steps. */
        const val STEP_MS = 150L
    }
}
