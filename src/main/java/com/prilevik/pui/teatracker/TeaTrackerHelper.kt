/*
 * Wraps TeaAgent analytics setup and event reporting in a singleton. initTeaTracker builds a
 * TeaConfig from the caller's global params and the app name, initializes TeaAgent, marks privacy
 * consent and logs the device and install ids when they load. onAppStartUp and onAppListResult
 * then forward startup and app-list request outcomes to TeaAgent.
 */
package com.prilevik.pui.teatracker

import android.content.Context
import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import os.teatracker.BdInstallImpl
import os.teatracker.TeaAgent
import os.teatracker.TeaConfig

object TeaTrackerHelper {

    const val TAG = "TeaTrackerHelperI18n"

    object Event {
        const val STORE_APP_LIST = "StoreAppList"
    }

    object Key {
        const val HTTP_CODE = "http_code"
        const val HTTP_RESPONSE_BODY = "has_response_body"
    }

    /**
     * Initialize TEA log
     * @param context Application context
     * @param getGlobalParams Global params callback function, invoked once during initialization
     */
    @JvmStatic
    fun initTeaTracker(
        context: Context,
        getGlobalParams: (() -> Map<String, Any>)
    ) {
        // Set log upload environment
        BdInstallImpl.setUseBoeEnv(false)
        val teaConfigBuilder = TeaConfig.Builder()
            .setGlobalParams(getGlobalParams())
            .setAppName(context.getString(R.string.app_config_name))
        val config = teaConfigBuilder.build()
        TeaAgent.init(context, config)

        // Consent is set to true without any check, right after init.
        TeaAgent.setPrivacyPolicyConfirmed(true)
        TeaAgent.addTeaListener(object : TeaAgent.TeaListener {
            override fun onDeviceIdLoaded(did: String?) {
                Log.i(TAG, "device:${did}}")
            }

            override fun onInstallIdLoaded(installId: String?) {
                Log.i(TAG, "install:${installId}}")
            }
        })
    }

    fun onAppStartUp(packageName: String) {
        TeaAgent.onStartUp("", "", packageName)
    }

    /**
     * Declares JSONObject.put's checked exception for Java callers.
     */
    @Throws(JSONException::class)
    fun onAppListResult(code: Int, hasBody: Boolean) {
        // For example, code 200 with a body yields {"http_code":200,"has_response_body":true}.
        JSONObject().apply {
            put(Key.HTTP_CODE, code)
            put(Key.HTTP_RESPONSE_BODY, hasBody)
        }.let {
            TeaAgent.onEvent(Event.STORE_APP_LIST, it)
        }
    }
}
