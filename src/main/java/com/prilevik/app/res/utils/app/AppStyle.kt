/*
 * Parcelable set of resource IDs for an app's color, banner and icon.
 */
package com.prilevik.app.res.utils.app

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AppStyle(
    val colorRes: Int,
    val bannerRes: Int,
    val iconRes: Int
) : Parcelable
