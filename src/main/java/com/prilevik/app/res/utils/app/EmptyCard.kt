/*
 * Parcelable app card with package, id, name and style, where hide is the only mutable field.
 */
package com.prilevik.app.res.utils.app

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmptyCard(
    val packageName: String,
    val appId: Long,
    val name: String,
    var hide: Boolean,
    val style: AppStyle
) : Parcelable
