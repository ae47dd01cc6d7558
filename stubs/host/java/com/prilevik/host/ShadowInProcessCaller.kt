package com.prilevik.host

import android.content.ContentProvider
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowContentProvider

/**
 * Stand-in for Android's calling identity in content-provider calls: a call made from the app's own
 * process reaches its provider with the app's package as the caller (Robolectric gives none unless
 * another app's package is set). Registered for all runs in src/test/resources/robolectric.properties.
 */
@Implements(ContentProvider::class)
class ShadowInProcessCaller : ShadowContentProvider() {
    @RealObject
    private lateinit var provider: ContentProvider

    @Implementation
    override fun getCallingPackage(): String? = super.getCallingPackage() ?: provider.context?.packageName
}
