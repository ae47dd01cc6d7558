/*
 * Caches the signed-in user's profile, store country, token map and psk map for the whole process,
 * filling each from content-provider queries and refreshing them when login, logout and
 * user-update broadcasts arrive. initAccountManagaer must run first: it registers this object as
 * the receiver, loads both maps on a background thread, and reads a metadata flag from the
 * user-center package that decides which login broadcast triggers the bridge's onLogin. Getters
 * return the cached value, or query the provider when the cache is empty; the async variants run
 * the same getter on a new thread and pass the result to a callback. Events reach the business
 * layer through MatrixCoreSdk.coreBridge, and hasCallBridgeOnLogin suppresses repeat onLogin calls
 * on the paths that check it until a logout clears it.
 */
package com.bytedance.pico.platform.sdk.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.bytedance.pico.matrix.proto.BusinessUserInfo
import com.bytedance.pico.matrix.proto.LoginUser
import com.bytedance.pico.matrix.proto.PlatformEntity
import com.bytedance.pico.matrix.proto.StoreCountry
import com.bytedance.pico.platform.sdk.core.callback.GetLoginUserInfoCallback
import com.bytedance.pico.platform.sdk.core.callback.GetStoreCountryCallback
import com.bytedance.pico.platform.sdk.core.callback.GetTokenMapCallback
import com.bytedance.pico.platform.sdk.core.receiver.UserCenterStatusReceiver
import com.bytedance.pico.platform.sdk.core.util.StringUtils
import org.json.JSONObject

/**
 * Singleton that is both the broadcast receiver and the account API, so every caller in the
 * process shares the same caches and the same synchronized lock.
 */
object AccountManager : BroadcastReceiver(), IMatrixOnesAccount {
    private const val TAG = "AccountManager"

    /**
     * Null means not loaded yet or cleared by logout. An empty LoginUser is stored when the
     * provider returns no cursor or reports no login, so later reads skip the query.
     */
    private var cacheUserInfo: LoginUser? = null
    /**
     * Stays null after an empty or incomplete result, so getStoreCountry queries the provider
     * again on every call until a complete pair is found.
     */
    private var cacheStoreCountry: StoreCountry? = null
    /**
     * Replaced with a new HashMap on each update and set to null on logout.
     */
    private var tokenMap: Map<String, String>? = null
    /**
     * onLogout does not reset this map; only the LOGOUT_BROADCAST branch clears its entries, and
     * the user-center logout action leaves them in place.
     */
    private var pskMap: HashMap<String, String>? = null
    /**
     * Stays false when the user-center package or its metadata is missing. When true, the matrix
     * login broadcast calls onLogin directly and the user-center login action is ignored.
     */
    private var REMOVE_LOGIN_BROADCAST = false//判断usercenter是否已经移除老的广播
    var userCenterStatusReceiver: UserCenterStatusReceiver? = null
    private var hasCallBridgeOnLogin = false//判断是否已经回调过bridge的login方法

    /**
     * Registration comes first because registerReceiver calls MatrixCoreSdk.checkInit, and every
     * provider query here dereferences MatrixCoreSdk.context with !!.
     */
    override fun initAccountManagaer(context: Context) {
        registerReceiver()

        //更新 XTT Token Map 和 psk Map
        Thread {
            // Both updates are synchronized on this object, so getters called meanwhile wait for
            // this thread to finish querying.
            updateXttTokenMap()
            updatePskMap()
        }.start()
        getUserCenterRemoveLoginBroadcast()
    }


    override fun isLogin(): Boolean {
        // The first call may run a provider query. A LoginUser whose isLogin is null counts as
        // logged out.
        return getLoginUserInfo().isLogin ?: false
    }


    @Synchronized
    override fun getLoginUserInfo(): LoginUser {
        // Never returns null. The fallback empty LoginUser is not cached, but the null-cursor path
        // in updateUserInfo has already cached one, so the next call skips the query.
        return cacheUserInfo ?: updateUserInfo() ?: LoginUser.Builder().build()
    }

    override fun getLoginUserInfoAsync(getLoginUserInfoCallback: GetLoginUserInfoCallback) {
        Thread {
            // The callback runs on the new background thread, not on the caller's thread.
            getLoginUserInfoCallback.onResult(getLoginUserInfo())
        }.start()
    }


    override fun getStoreCountry(): StoreCountry? {
        // A null result means the provider gave no complete source/value pair. The next call
        // queries it again.
        return cacheStoreCountry ?: updateStoreCountry()
    }

    override fun getStoreCountryAsync(getStoreCountryCallback: GetStoreCountryCallback) {
        Thread {
            getStoreCountryCallback.onResult(getStoreCountry())
        }.start()
    }


    /**
     * Reads every row, so the last row's values win, and a null cell becomes "". For example, rows
     * ("a","x") then (null,"y") give source "" and value "y", which fails the emptiness check and
     * returns null.
     */
    fun updateStoreCountry():StoreCountry? {
        var cursor: Cursor? = null
        try {
            // A null context throws here. The catch turns that into a null return and leaves
            // cacheStoreCountry unchanged.
            val cr = MatrixCoreSdk.context!!.contentResolver
            cursor = cr.query(
                Uri.parse("content://com.bytedance.pico.matrix.account/store_country"),
                null,
                null,
                null,
                null
            )
            if (cursor == null) {
                MLog.d(TAG, "getStoreCountry() is null")
                cacheStoreCountry = null

                return null
            }
            var storeCountrySrc: String = ""
            var storeCountryValue: String = ""
            while (cursor.moveToNext()) {
                var curIndex = cursor.getColumnIndex("store_country_src")
                if (curIndex >= 0) {
                    storeCountrySrc = cursor.getString(curIndex)?:""
                }
                curIndex = cursor.getColumnIndex("store_country_value")
                if (curIndex >= 0) {
                    storeCountryValue = cursor.getString(curIndex)?:""
                }

            }

            MLog.d(TAG, "getStoreCountry() storeCountrySrc: $storeCountrySrc , storeCountryValue: $storeCountryValue")

            // The pair is kept only if both parts are non-empty; otherwise the stale cache is
            // dropped.
            if (TextUtils.isEmpty(storeCountrySrc) || TextUtils.isEmpty(storeCountryValue)) {

                cacheStoreCountry = null
                return null
            }

            val storeCountry = StoreCountry(storeCountrySrc,storeCountryValue)
            cacheStoreCountry = storeCountry
            return storeCountry

        } catch (e: Exception) {
            MLog.e(TAG, "getStoreCountryByProvider error ", e)
            // On exceptions the cache keeps its previous value, unlike the empty and null-cursor
            // paths, which clear it.
            return null
        } finally {
            cursor?.close()
        }

    }

    /**
     * Each logged-in row overwrites cacheUserInfo, so the last row wins. The first row whose
     * is_login is not "true" returns an empty user at once. With zero rows, whatever was cached
     * before, possibly null, is returned unchanged.
     */
    @Synchronized
    fun updateUserInfo(): LoginUser? {
        var cursor: Cursor? = null
        try {
            val cr = MatrixCoreSdk.context!!.contentResolver
            cursor = cr.query(
                Uri.parse("content://com.bytedance.pico.matrix.account/user_info"),
                null,
                null,
                null,
                null
            )

            // Caches an empty user but returns null, so getLoginUserInfo falls back to a fresh
            // empty instance this time and finds the cached one on later calls.
            if (cursor == null) {
                this.cacheUserInfo = LoginUser.Builder().build()
                MLog.d(TAG, "updateUserInfo cursor is null")
                return null
            }


            while (cursor.moveToNext()) {
                MLog.d(TAG, "cursor.moveToNext() = ${true}")
                // A missing is_login column gives index -1. getString then throws, and the catch
                // below returns null without touching the cache.
                var isLogin = cursor.getString(cursor.getColumnIndex("is_login")) == "true"
                if (!isLogin) {
                    this.cacheUserInfo = LoginUser.Builder().build()
                    MLog.d(TAG, "updateUserInfo but not login, cacheUserInfo $cacheUserInfo")
                    return this.cacheUserInfo
                }

                var name = cursor.getString(cursor.getColumnIndex("name")) ?: ""
                var avatar = cursor.getString(cursor.getColumnIndex("avatar_url")) ?: ""
                var email = cursor.getString(cursor.getColumnIndex("email")) ?: ""
                var mobile = cursor.getString(cursor.getColumnIndex("mobile")) ?: ""
                var uid = cursor.getString(cursor.getColumnIndex("uid")) ?: ""
                // countryCode and user_gender must hold integer text. Null or non-numeric text
                // throws, and the catch returns null while the earlier cache stays.
                var countryCode = cursor.getString(cursor.getColumnIndex("countryCode")).toInt()
                var hasPassword = cursor.getString(cursor.getColumnIndex("hasPassword")) == "true"
                var userGender = cursor.getString(cursor.getColumnIndex("user_gender")).toInt()

                // Optional columns are read only when their index is above zero; otherwise they
                // default to "".
                var secUid = ""
                var curIndex = cursor.getColumnIndex("field_user_secuid")
                if (curIndex > 0) {
                    secUid = cursor.getString(curIndex) ?: ""
                }

                curIndex = cursor.getColumnIndex("platform_info")
                var platformInfoJson = ""
                if (curIndex > 0) {
                    platformInfoJson = cursor.getString(cursor.getColumnIndex("platform_info")) ?: ""
                }

                curIndex = cursor.getColumnIndex("age_gate_birthday")
                var ageGateBirthday = ""
                if (curIndex > 0) {
                    ageGateBirthday =
                        cursor.getString(cursor.getColumnIndex("age_gate_birthday")) ?: ""
                }

                curIndex = cursor.getColumnIndex("unique_id")
                var uniqueId = ""
                if (curIndex > 0) {
                    uniqueId =
                        cursor.getString(cursor.getColumnIndex("unique_id")) ?: ""

                }

                // The user-center provider is queried only when this provider gives no unique id.
                if (TextUtils.isEmpty(uniqueId)) {
                    uniqueId = getUniqIdFromUserCenter()
                }else{
                    MLog.d(TAG, "uniqueId is not Empty = $uniqueId")
                }
                
                curIndex = cursor.getColumnIndex("app_user_info")
                var appUserInfo = ""
                if (curIndex > 0) {
                    appUserInfo =
                        cursor.getString(cursor.getColumnIndex("app_user_info")) ?: ""

                }

                curIndex = cursor.getColumnIndex("business_user_info")
                var businessUserInfoStr = ""
                if (curIndex > 0) {
                    businessUserInfoStr =
                        cursor.getString(cursor.getColumnIndex("business_user_info")) ?: ""
                    MLog.d(TAG, "update user info businessUserInfoStr $curIndex")
                }
                // Empty or malformed JSON yields an empty BusinessUserInfo instead of failing the
                // whole row.
                val businessUserInfo = convertBusinessUserInfo(businessUserInfoStr)

                var isNewUser = false
                curIndex = cursor.getColumnIndex("is_new_user")
                if (curIndex > 0) {
                    isNewUser = cursor.getString(curIndex) == "true"
                    MLog.d(TAG, "user is New ${isNewUser}")
                }
                // Built only after every column above has been read, so a throw part-way leaves
                // the previous cached user in place.
                this.cacheUserInfo = LoginUser.Builder()
                    .name(name)
                    .avatarUrl(avatar)
                    .email(email)
                    .mobile(mobile)
                    .userId(uid)
                    .countryCode(countryCode)
                    .hasPassword(hasPassword)
                    .isLogin(isLogin)
                    .userGender(userGender)
                    .platformInfo(getPlatformInfo(platformInfoJson))
                    .secUid(secUid)
                    .ageGateBirthday(ageGateBirthday)
                    .uniqueId(uniqueId)
                    .appUserInfo(appUserInfo)
                    .businessUserInfo(businessUserInfo)
                    .isNewUser(isNewUser)
                    .build()
            }

            MLog.d(TAG, "updateUserInfo cacheUserInfo $cacheUserInfo")
            return this.cacheUserInfo

        } catch (e: Exception) {
            MLog.e(TAG, "getLoginUserByProvider error ", e)
            return null
        } finally {
            cursor?.close()
        }
    }

    /**
     * Missing string fields become "" through optString, and missing numbers become 0 through
     * optLong. A numeric string such as "corpId":"12" is coerced to 12.
     */
    private fun convertBusinessUserInfo(businessUserInfoStr: String): BusinessUserInfo {
        if (TextUtils.isEmpty(businessUserInfoStr)) {
            return BusinessUserInfo.Builder().build()
        }

        return try {
            val businessUserInfoObject = JSONObject(businessUserInfoStr)
            BusinessUserInfo.Builder()
                .avatar(businessUserInfoObject.optString("avatar"))
                .corpId(businessUserInfoObject.optLong("corpId"))
                .corpName(businessUserInfoObject.optString("corpName"))
                .name(businessUserInfoObject.optString("name"))
                .firstName(businessUserInfoObject.optString("firstName"))
                .lastName(businessUserInfoObject.optString("lastName"))
                .mobile(businessUserInfoObject.optString("mobile"))
                .email(businessUserInfoObject.optString("email"))
                .userId(businessUserInfoObject.optLong("userId"))
                .build()
        } catch (e: Exception) {
            BusinessUserInfo.Builder().build()
        }
    }

    /**
     * 从usercenter中获取uniqueid
     */
    private fun getUniqIdFromUserCenter(): String {
        // Returns "" without a query when the login-broadcast flag is set or when the host app is
        // the user-center package itself. Otherwise only the first row's uniqid is used, and any
        // failure also yields "".
        MLog.d(TAG, "getUniqIdFromUserCenter called, REMOVE_LOGIN_BROADCAST:$REMOVE_LOGIN_BROADCAST, packageName:"+MatrixCoreSdk.context!!.packageName)
        if (REMOVE_LOGIN_BROADCAST || MatrixCoreSdk.context!!.packageName == "com.quasavex.vrusercenter") {
            MLog.d(TAG, "getUniqIdFromUserCenter null because usercenter not support！")
            return ""
        } else {
            val userCenterUrl = "content://com.quasavex.vrusercenter.userinfo/user_info"
            var cursor: Cursor? = null
            try {
                val cr = MatrixCoreSdk.context!!.contentResolver
                cursor = cr.query(
                    Uri.parse(userCenterUrl),
                    null,
                    null,
                    null,
                    null
                )

                if (cursor == null) {
                    return ""
                }
                if (cursor.moveToNext()) {
                    val uniqid = cursor.getString(cursor.getColumnIndex("uniqid")) ?: ""
                    MLog.d(TAG, "getUniqIdFromUserCenter uniqid = $uniqid")
                    return uniqid
                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                MLog.d(TAG, "getUniqIdFromUserCenter exception: $e")
            } finally {
                cursor?.close()
            }
        }
        return ""
    }

    /**
     * Only entries with is_bound true are kept, keyed by their top-level name. For example,
     * {"a":{"is_bound":true},"b":{"is_bound":false}} gives a map holding only "a".
     */
    fun getPlatformInfo(platformInfoJson: String): HashMap<String, PlatformEntity> {

        val platformInfoMap: HashMap<String, PlatformEntity> = HashMap()
        if (!TextUtils.isEmpty(platformInfoJson)) {
            try {
                val platformJsonObj = JSONObject(platformInfoJson)
                val kit = platformJsonObj.keys()
                while (kit.hasNext()) {
                    val key = kit.next()
                    // A value that is not a JSON object throws here and ends the loop. Entries
                    // added before it stay in the returned map.
                    val jsonObject = platformJsonObj.getJSONObject(key)
                    val isBind = jsonObject.optBoolean("is_bound")

                    if (isBind) {
                        val platformEntity = PlatformEntity.Builder()
                            .platformName(jsonObject.optString("platform_name"))
                            .platformUid(jsonObject.optString("platform_uid"))
                            .secPlatformUid(jsonObject.optString("sec_platform_uid"))
                            .avatarUrl(jsonObject.optString("avatar_url"))
                            .createTIme(jsonObject.optString("create_time"))
                            .nickname(jsonObject.optString("nick_name"))
                            .modifyTime(jsonObject.optLong("modify_time"))
                            .expire(jsonObject.optLong("expire"))
                            .expireIn(jsonObject.optLong("expire_in"))
                            .build()
                        platformInfoMap.put(key, platformEntity)
                    }
                }
            } catch (e:java.lang.Exception) {
                e.printStackTrace()
            }
        }

        return platformInfoMap
    }

    @Synchronized
    override fun getXttTokenMap(): Map<String, String> {
        if (!isLogin()) {
            return emptyMap()
        }
        return this.tokenMap ?: updateXttTokenMap() ?: HashMap<String, String>()
    }

    override fun getXttTokenMapAsync(getTokenMapCallback: GetTokenMapCallback) {
        Thread {
            getTokenMapCallback.onResult(getXttTokenMap())
        }.start()
    }

    /**
     * The cache is swapped for a new empty map before rows are read, so a null cursor leaves an
     * empty non-null map. If the query itself throws, the old map stays and null is returned.
     */
    @Synchronized
    fun updateXttTokenMap(): Map<String, String>? {
        var cursor: Cursor? = null
        try {
            val cr = MatrixCoreSdk.context!!.contentResolver
            cursor = cr.query(
                Uri.parse("content://com.bytedance.pico.matrix.account/x-tt-token-map"),
                null,
                null,
                null,
                null
            )

            tokenMap = HashMap()
            if (cursor == null) {
                MLog.d(TAG, "updateXttTokenMap cursor is null")
                return tokenMap
            }

            while (cursor.moveToNext()) {
                val tokenMapStr = cursor.getString(cursor.getColumnIndex("x-tt-token-map")) ?: ""
                // Each row's string is merged into the same map, so keys from later rows overwrite
                // earlier ones.
                StringUtils.stringToMap(tokenMapStr, tokenMap as HashMap<String, String>)
            }

            MLog.d(TAG, "updateXttTokenMap tokenMap size ${tokenMap?.size}")
            return tokenMap

        } catch (e: Exception) {
            MLog.e(TAG, "getXttTokenMapProvider error ", e)
            return null
        } finally {
            cursor?.close()
        }
    }

    /**
     * Clearing these caches makes the next getter query the provider again. pskMap is left as is
     * here.
     */
    fun onLogout() {
        hasCallBridgeOnLogin = false
        tokenMap = null
        cacheUserInfo = null
        cacheStoreCountry = null
    }

    @Synchronized
    fun getPsk(): Map<String, String> {
        if (!isLogin()) {
            return emptyMap()
        }
        return this.pskMap ?: updatePskMap() ?: HashMap<String, String>()
    }

    @Synchronized
    fun updatePskMap(): Map<String, String>? {
        var cursor: Cursor? = null
        try {
            val cr = MatrixCoreSdk.context!!.contentResolver
            cursor = cr.query(
                Uri.parse("content://com.bytedance.pico.matrix.account/psk_map"),
                null,
                null,
                null,
                null
            )

            this.pskMap = HashMap()
            if (cursor == null) {
                MLog.d(TAG, "pskMap cursor is null")
                return this.pskMap
            }

            while (cursor.moveToNext()) {
                val pskMapStr = cursor.getString(cursor.getColumnIndex("psk_map")) ?: ""
                StringUtils.stringToMap(pskMapStr, this.pskMap as HashMap<String, String>)
            }

            MLog.d(TAG, "updatePsk pskMap size ${pskMap?.size}")

            return pskMap

        } catch (e: Exception) {
            MLog.e(TAG, "getXttTokenMapProvider error ", e)
            return null
        } finally {
            cursor?.close()
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent throws here, before any action is matched.
        MLog.d(TAG, "onReceive intent.action = ${intent!!.action}")
        if (intent.action == NOTIFICATION_USER_LOGIN) {
            // All four caches are refreshed before deciding on onLogin, so the bridge receives the
            // new user.
            updateXttTokenMap()

            //拿取最新的用户信息
            updateUserInfo()
            updatePskMap()
            updateStoreCountry()

            MLog.d(TAG, "REMOVE_LOGIN_BROADCAST: $REMOVE_LOGIN_BROADCAST")
            if (!REMOVE_LOGIN_BROADCAST){
                // While user-center login broadcasts are still in use, onLogin fires here only if
                // the unique id is already known; otherwise the user-center login broadcast calls
                // it later.
                if (cacheUserInfo?.uniqueId?.isNotEmpty() == true && !hasCallBridgeOnLogin){
                    MLog.d(TAG, "call bridge onLogin by matrix login broadcast.")
                    callbackOnLogin(getLoginUserInfo())
                    hasCallBridgeOnLogin = true
                }else{
                    MLog.d(TAG, "receive matrix login broadcast, but uniqueId is null, wait for userCenter login broadcast.")
                }
            }else{//如果已经移除了usercenter's login广播,那么立即回调bridge
                // This branch does not check hasCallBridgeOnLogin, so every matrix login broadcast
                // calls onLogin.
                MLog.d(TAG, "call bridge onLogin by matrix login broadcast directly because already remove userCenter login broadcast.")
                callbackOnLogin(getLoginUserInfo())
                hasCallBridgeOnLogin = true
            }

        } else if (intent.action == LOGOUT_BROADCAST) {
            // Caches are cleared before the bridge is told, so anything it reads during onLogout
            // re-queries the provider.
            onLogout()
            pskMap?.clear()
            callbackOnLogout()
        } else if (intent.action == USER_INFO_UPDATE_BROADCAST) {

            //拿取最新的用户信息
            updateUserInfo()
            // callbackOnUpdate reads the user through getLoginUserInfo, so it must follow this
            // refresh to send the new values.
            updateStoreCountry()

            callbackOnUpdate()
        } else if(intent.action == "com.pico.usercenter.login"){
            // When the flag is set, this broadcast is ignored; the matrix login broadcast alone
            // signals login.
            if (REMOVE_LOGIN_BROADCAST) {
                MLog.d(TAG, "receive userCenter login broadcast, but the REMOVE_LOGIN_BROADCAST is true, ignore.")
                return
            }
            //需要重新拿tokenMap等，并且回调bridge。
            updateXttTokenMap()
            updateUserInfo()
            updateStoreCountry()

            if (!hasCallBridgeOnLogin) {
                MLog.d(TAG, "call bridge onLogin by userCenter login broadcast.")
                callbackOnLogin(getLoginUserInfo())
                hasCallBridgeOnLogin = true
            } else {
                MLog.d(TAG, "receive userCenter login broadcast, but already call bridge onLogin.")
            }


        } else if (intent.action == "com.pico.usercenter.logout") {
            // Clears the caches without telling the bridge and without emptying pskMap.
            onLogout()

        } else if (intent.action == "com.pico.usercenter.cancel") {
            callbackOnCancelLogin()

        } else if (intent.action == "com.pico.usercenter.resume") {//仅在未登录时监听usercenter的pause广播
            // The pause listener is only set up while logged out.
            if (isLogin()) {
                return
            }

            try {
                // Any earlier receiver is unregistered first, so repeated resume broadcasts leave
                // one pause listener registered. An unregister failure is logged and ignored.
                userCenterStatusReceiver?.let {
                    context.unregisterReceiver(it)
                }

            } catch (e: Exception) {
                MLog.d(TAG, "catch ${e.message}")
            }

            userCenterStatusReceiver = UserCenterStatusReceiver()
            val filter = IntentFilter()
            filter.addAction("com.pico.usercenter.pause")

            // Registered on the receiving context, not on MatrixCoreSdk.context.
            context.registerReceiver(userCenterStatusReceiver, filter, Context.RECEIVER_EXPORTED)
        }

    }

    private fun registerReceiver() {
        // Throws through checkInit if the SDK is not initialised, before any filter is built.
        MatrixCoreSdk.checkInit()

        val filter = IntentFilter()
        filter.addAction(LOGOUT_BROADCAST)
        filter.addAction(NOTIFICATION_USER_LOGIN)
        filter.addAction(USER_INFO_UPDATE_BROADCAST)
        filter.addAction("com.pico.usercenter.login")
        filter.addAction("com.pico.usercenter.logout")
        filter.addAction("com.pico.usercenter.resume")
        filter.addAction("com.pico.usercenter.cancel")

        // Exported so broadcasts sent by other apps, such as the user-center package, reach this
        // receiver.
        MatrixCoreSdk.context!!.registerReceiver(this, filter, Context.RECEIVER_EXPORTED)
    }

    fun callbackOnLogin(loginUser: LoginUser) {
        // Each bridge callback does nothing while coreBridge is null.
        MatrixCoreSdk.coreBridge?.onLogin(loginUser)
    }

    fun callbackOnLogout() {
        MatrixCoreSdk.coreBridge?.onLogout()
    }

    fun callbackOnCancelLogin() {
        MatrixCoreSdk.coreBridge?.onCancelLogin()
    }

    fun callbackOnUpdate() { //拿取最新的用户信息，并且返回给业务层
        // Uses the cached user, so it queries the provider only when the cache is empty.
        MatrixCoreSdk.coreBridge?.onUpdate(getLoginUserInfo())
    }

    private fun getUserCenterRemoveLoginBroadcast() {//是否移除了usercenter中的登录广播
        try {
            // If the package is not installed, the lookup throws and the catch leaves the flag at
            // its previous value, false on first use.
            val appInfo: ApplicationInfo = MatrixCoreSdk.context!!.packageManager.getApplicationInfo(
                "com.quasavex.vrusercenter",
                PackageManager.GET_META_DATA
            )
            MLog.d(TAG, "getUserCenterRemoveLoginBroadcast: ${appInfo.metaData}")
            // Missing metadata gives null, and an absent key gives "false". Only the exact string
            // "true" sets the flag.
            val str = appInfo.metaData?.getString("REMOVE_LOGIN_BROADCAST","false")
            REMOVE_LOGIN_BROADCAST = str == "true"
            MLog.d(TAG, "getUserCenterRemoveLoginBroadcast: $REMOVE_LOGIN_BROADCAST")
        } catch (e: Exception) {
            MLog.e(TAG, "getUserCenterRemoveLoginBroadcast,Exception: $e")
        }
    }
}
