/*
 * Parcelable record of one web app; WebAppUtils.getWebAppIntent turns its installer, action, id,
 * url, name, version and pwa fields into a launch intent.
 */
package com.prilevik.app.res.utils.webapp

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WebApp(
    val rowId: Int,
    val id: String,
    val installer: String,
    val action: String,
    val category: String,
    val name: String,
    val url: String,
    val icon: String,
    val version: String,
    val pwa: Int,
    val type: Int,
    val lastStartTime: Long,
    val lastUpdateTime: Long,
) : Parcelable
