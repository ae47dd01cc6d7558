package com.prilevik.host

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Messenger
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the headset's analytics app: the tea tracker service that apps bind with the
 * action os.teatracker.ACTION_TEA_TRACKER_SERVICE. It takes their Messenger messages (101 event
 * batch, 102 AB SDK version, 103 privacy confirmed, 104 start-up infos) and keeps them; the upload
 * to an analytics server is not rebuilt.
 */
class TeaService : Service() {
    private val messenger = Messenger(Handler(Looper.getMainLooper()) { msg ->
        received.add(msg.what to Bundle(msg.data))
        true
    })

    override fun onBind(intent: Intent): IBinder = messenger.binder

    companion object {
        const val ACTION = "os.teatracker.ACTION_TEA_TRACKER_SERVICE"
        const val PACKAGE = "com.prilevik.teatracker"

        /** The messages got since install(), oldest first: what and data. */
        val received: MutableList<Pair<Int, Bundle>> = CopyOnWriteArrayList()

        /** Puts the service on the device: found by its action, and what a bind reaches. */
        fun install() {
            received.clear()
            val app = RuntimeEnvironment.getApplication()
            val component = ComponentName(PACKAGE, TeaService::class.java.name)
            shadowOf(app.packageManager).addOrUpdateService(ServiceInfo().apply {
                packageName = PACKAGE
                name = component.className
                applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
                exported = true
            })
            shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(ACTION))
            val service = Robolectric.setupService(TeaService::class.java)
            shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent(ACTION)))
        }

        /** The events of the 101 batches got, in order: name and params. */
        fun events(): List<Pair<String, JSONObject?>> = received.filter { it.first == 101 }.flatMap { (_, data) ->
            data.getParcelableArrayList<Bundle>("key_data")!!.map { event ->
                event.getString("key_event")!! to event.getString("key_params")?.let { JSONObject(it) }
            }
        }
    }
}
