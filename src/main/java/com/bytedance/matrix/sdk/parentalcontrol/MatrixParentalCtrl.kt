/*
 * Asks a parental-control content provider, found by AUTHORITY, whether an app is enabled, which
 * apps are banned and whether an app may launch. It also reads the provider package's metadata and
 * a global setting to learn whether the feature is supported and switched on. Each query wraps its
 * work in parentalCtrlRunCatching, so a blank package name, a missing provider or a null reply
 * comes back as a failed ParentalCtrlResult instead of a throw. callParentalCtrlProvider is the
 * single path to the provider: it acquires an unstable client, makes one call and releases the
 * client. When showDialogWhenException is true, each failure point first shows a VR notification
 * with its error code.
 */
package com.bytedance.matrix.sdk.parentalcontrol

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings

/**
 * 应用禁用监听系统设置是否为开，对应Settings.Global.pvr_parental_control_enabled。
 * 1：开启，0：关闭
 * adb shell settings get global pvr_parental_control_enabled
 */
private const val PARENTAL_CTRL_ENABLED = "pvr_parental_control_enabled"

/**
 * Content Provider Authority
 */
private const val AUTHORITY = "com.bytedance.pico.matrix.parentalcontrol.provider"

/**
 * Call Method, 获取应用状态
 */
private const val CALL_GET_APP_STATE = "call_get_app_state"

/**
 * Call Method，获取应用被禁用列表
 */
private const val CALL_GET_BAN_LIST = "call_get_ban_list"

/**
 * Call Method, 获取应用启动禁用状态和启动禁用原因
 */
private const val CALL_GET_APP_LAUNCH_FLAG = "call_get_app_launch_flag"

/**
 * Bundle keys: KEY_PACKAGE_NAME goes into the request extras, and the rest are read from the
 * provider's reply bundle.
 */
private const val KEY_PACKAGE_NAME = "key_package_name"

private const val KEY_APP_ENABLE = "key_app_enable"

private const val KEY_APP_LIST = "key_app_list"

private const val KEY_CAN_LAUNCH = "key_can_launch"
private const val KEY_LAUNCH_FLAG = "key_launch_flag"

private const val MATRIX_PACKAGE_NAME = "com.bytedance.pico.matrix"

/**
 * Metadata key read from the provider package; support is reported only when its value's string
 * form equals META_VALUE_SUPPORT.
 */
private const val META_KEY_SUPPORT_PARENTAL_CONTROL = "support_parent_control"

private const val META_VALUE_SUPPORT = "true"

object MatrixParentalCtrl {

    /**
     * Matrix被禁用应用列表变化Action
     */
    const val ACTION_BAN_LIST_CHANGED =
        "com.bytedance.pico.matrix.parentalcontrol.action.BAN_LIST_CHANGED"

    /**
     *  isShowDialogWhenException 是否在Provider出现异常时展示Dialog信息，方便debug使用，建议仅在debug、test环境使用
     */
    var showDialogWhenException = true

    /**
     * isMatrixSupportParentalCtrl 检查 Matrix 的 metaData 中 support_parent_control 是否为 "true"
     */
    fun isMatrixSupportParentalCtrl(context: Context): Boolean {
        // Any throw, such as the package not being installed or its metadata bundle being absent,
        // is printed and reported as unsupported.
        return try {
            val application = context.packageManager.getApplicationInfo(
                MATRIX_PACKAGE_NAME,
                PackageManager.GET_META_DATA
            )
            application.metaData[META_KEY_SUPPORT_PARENTAL_CONTROL]?.toString() == META_VALUE_SUPPORT
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * isParentalCtrlEnabled 获取系统设置是否是开启状态
     */
    fun isParentalCtrlEnabled(context: Context): Boolean {
        // An absent setting reads as 0, and only exactly 1 counts as enabled, so a value of 2
        // returns false.
        return Settings.Global.getInt(
            context.contentResolver,
            PARENTAL_CTRL_ENABLED,
            0
        ) == 1
    }

    /**
     * isAppEnabled 检查应用是否被禁用
     * @param packageName 待检查应用
     * @return true为应用正常，false为应用禁用
     */
    suspend fun isAppEnabled(context: Context, packageName: String): ParentalCtrlResult<Boolean> {
        // Everything inside the block, including the exceptions thrown below and any from
        // callParentalCtrlProvider, becomes a failed result rather than propagating.
        return parentalCtrlRunCatching {
            // Blank means empty or whitespace only, e.g. "  "; the dialog shows first, then the
            // throw becomes an IllegalArgumentException failure.
            if (packageName.isBlank()) {
                if (showDialogWhenException) {
                    ExceptionHandler.showExceptionDialog(
                        context,
                        ExceptionHandler.ILLEGAL_ARGUMENT_EXCEPTION
                    )
                }
                throw IllegalArgumentException("package name is blank")
            }
            val extra = Bundle().apply {
                putString(KEY_PACKAGE_NAME, packageName)
            }
            val result = callParentalCtrlProvider(
                context,
                CALL_GET_APP_STATE,
                extras = extra
            )
            if (result != null) {
                // Bundle.getBoolean returns false when the key is absent, so a reply without
                // KEY_APP_ENABLE reads as disabled.
                result.getBoolean(KEY_APP_ENABLE)
            } else {
                if (showDialogWhenException) {
                    ExceptionHandler.showExceptionDialog(
                        context,
                        ExceptionHandler.REMOTE_EXCEPTION
                    )
                }
                throw RuntimeException("result is null")
            }
        }
    }

    /**
     * getBanList 获取应用是否被禁用列表
     * @return 禁用列表
     */
    suspend fun getBanList(context: Context): ParentalCtrlResult<Array<String>> {
        return getBanListSync(context)
    }

    fun getBanListSync(context: Context): ParentalCtrlResult<Array<String>> {
        return parentalCtrlRunCatching {
            val result = callParentalCtrlProvider(context, CALL_GET_BAN_LIST)
            // A null reply and a reply with no string array under KEY_APP_LIST both take the
            // REMOTE_EXCEPTION path.
            result?.getStringArray(KEY_APP_LIST) ?: run {
                if (showDialogWhenException) {
                    ExceptionHandler.showExceptionDialog(
                        context,
                        ExceptionHandler.REMOTE_EXCEPTION
                    )
                }
                throw RuntimeException("result is null")
            }
        }
    }

    /**
     * canLaunch 通过包名获取应用是否可启动
     * @param packageName 应用包名
     * @return first为是否可以启动，second为启动禁用原因
     */
    suspend fun canLaunch(
        context: Context,
        packageName: String
    ): ParentalCtrlResult<Pair<Boolean, Int>> {
        return parentalCtrlRunCatching {
            if (packageName.isBlank()) {
                if (showDialogWhenException) {
                    ExceptionHandler.showExceptionDialog(
                        context,
                        ExceptionHandler.ILLEGAL_ARGUMENT_EXCEPTION
                    )
                }
                throw IllegalArgumentException("package name is blank")
            }
            val extra = Bundle().apply {
                putString(KEY_PACKAGE_NAME, packageName)
            }
            val result = callParentalCtrlProvider(
                context,
                CALL_GET_APP_LAUNCH_FLAG,
                extras = extra
            ) ?: run {
                if (showDialogWhenException) {
                    ExceptionHandler.showExceptionDialog(
                        context,
                        ExceptionHandler.REMOTE_EXCEPTION
                    )
                }
                throw RuntimeException("result is null")
            }
            // Absent keys give false and 0, so an empty reply bundle yields Pair(false, 0).
            val canLaunch = result.getBoolean(KEY_CAN_LAUNCH)
            val launchFlag = result.getInt(KEY_LAUNCH_FLAG)
            Pair(first = canLaunch, second = launchFlag)
        }
    }

    /**
     * When no client can be acquired, this shows the ACQUIRE_CONTENT_PROVIDER_EXCEPTION dialog and
     * throws RemoteException, so callers skip their own null-reply dialog and one failure shows
     * one notification. A null return means the provider answered with no bundle.
     */
    private fun callParentalCtrlProvider(
        context: Context,
        method: String,
        arg: String? = null,
        extras: Bundle? = null
    ): Bundle? {
        var result: Bundle? = null
        // With an unstable client, a crash in the provider's process surfaces as an exception from
        // call instead of also killing this process.
        val client =
            context.contentResolver.acquireUnstableContentProviderClient(AUTHORITY)
        try {
            if (client != null) {
                result = client.call(method, arg, extras)
            } else {
                if (showDialogWhenException) {
                    ExceptionHandler.showExceptionDialog(
                        context,
                        ExceptionHandler.ACQUIRE_CONTENT_PROVIDER_EXCEPTION
                    )
                }
                throw RemoteException("can't acquire parental ctrl unstable content provider")
            }
        } finally {
            // Runs after a normal call, after a throw from call and on the null-client branch; it
            // does nothing only when client is null.
            client?.close()
        }
        return result
    }
}
