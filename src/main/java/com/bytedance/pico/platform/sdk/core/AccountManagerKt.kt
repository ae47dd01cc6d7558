/*
 * Declares the string constants for the account layer. They fall into four groups: broadcast
 * action names built on MATRIX_PKG, content URIs under one provider authority, field name keys,
 * and user center action strings. There is no logic here, and TAG is private to this file.
 */
@file:JvmName("AccountManagerKt")

package com.bytedance.pico.platform.sdk.core

private const val TAG = "AccountManager"
/**
 * These are val rather than const val because MATRIX_PKG is a plain val, so the template is not a
 * compile-time constant; NOTIFICATION_USER_LOGIN becomes
 * "com.bytedance.pico.matrix.broadcast.NOTIFICATION_USER_LOGIN".
 */
val NOTIFICATION_USER_LOGIN = "$MATRIX_PKG.broadcast.NOTIFICATION_USER_LOGIN"
val LOGOUT_BROADCAST = "$MATRIX_PKG.broadcast.NOTIFICATION_LOGOUT"
val USER_INFO_UPDATE_BROADCAST = "$MATRIX_PKG.broadcast.USER_INFO_UPDATE"

const val AUTHORITY = "com.bytedance.pico.matrix.account"

const val USER_INFO_URI = "content://$AUTHORITY/user_info"
const val PSK_URI = "content://$AUTHORITY/psk_map"
/**
 * The path segment matches FIELD_TOKEN_MAP_STR, just as PSK_URI's path matches FIELD_PSK_MAP_STR.
 */
const val PASSPORT_TOKEN_URI = "content://$AUTHORITY/x-tt-token-map"
const val STORE_COUNTRY_URI = "content://$AUTHORITY/store_country"

const val FIELD_IS_LOGIN = "is_login"
const val FIELD_TOKEN_MAP_STR = "x-tt-token-map"
const val FIELD_PSK_MAP_STR = "psk_map"

const val FIELD_APP_USER_INFO = "app_user_info"

const val FIELD_BUSINESS_USER_INFO = "business_user_info"
const val FIELD_IS_NEW_USER = "is_new_user"

const val FIELD_STORE_COUNTRY_VALUE = "store_country_value"

const val FIELD_STORE_COUNTRY_SRC = "store_country_src"
const val FIELD_UID = "uid"
const val FIELD_SCREEN_NAME = "screen_name"
const val FIELD_USER_SECUID = "field_user_secuid"
const val FIELD_AVATAR_URL = "avatar_url"
const val FIELD_UNIQUE_ID = "unique_id"
const val FIELD_EMAIL = "email"
const val FIELD_PLATFORM_INFO = "platform_info"
const val FIELD_USER_GENDER = "user_gender"

const val FIELD_NAME = "name"
const val FIELD_MOBILE = "mobile"
const val FIELD_HAS_PASSWORD = "hasPassword"
const val FIELD_AGE_GATE_BIRTHDAY = "age_gate_birthday"
const val FIELD_COUNTRY_CODE = "countryCode"

/**
 * These actions use the com.pico.usercenter prefix, not MATRIX_PKG, so they are unaffected if that
 * value changes.
 */
const val LOGIN_ACTION = "com.pico.usercenter.login"
const val LOGOUT_ACTION = "com.pico.usercenter.logout"
const val USER_CENTER_PAUSE = "com.pico.usercenter.pause"
const val USER_CENTER_RESUME = "com.pico.usercenter.resume"
const val ACCOUNT_CANCEL_LOGIN = "com.pico.usercenter.cancel"
