package com.prilevik.host

import android.content.pm.ProviderInfo
import android.os.Bundle
import org.robolectric.Robolectric

/**
 * Stand-in for the store app on the headset and the store's records: the items it offers, what
 * each user owns and whether the user agreed to the store's privacy terms. Nobody owns anything
 * unless test code gives it ([give]). [install] puts the store app (with its meta-data and its
 * download provider) on the device and starts the store server.
 */
object Store {
    const val PACKAGE = "com.quasavex.store"
    const val AUTHORITY = "com.quasavex.store.download.downloadprovider"
    const val AUTHORITY_TOB = "com.quasavex.tobstore.download.downloadprovider"

    class Item(
        val itemId: Long, val packageName: String, val appName: String, val versionCode: Int,
        val version: String = "$versionCode.0", val spaceRequired: Long = 300L shl 20,
        val auditTime: Long = 1_700_049_600, val appType: Int = 1, val deviceSupport: Boolean = true,
        val appIcon: String = "", val coverLandscape: String = ""
    )

    private val items = LinkedHashMap<Long, Item>()
    private val owned = HashMap<String, MutableSet<Long>>()

    @Volatile
    var privacyAgreed = true

    /** Free storage on the headset for downloads, in bytes. */
    @Volatile
    var freeSpace = 64L shl 30

    fun install() {
        synchronized(this) { items.clear(); owned.clear() }
        privacyAgreed = true
        freeSpace = 64L shl 30
        Device.installApp(PACKAGE, "Store", metaData = Bundle().apply {
            putInt("isSupportDownload", 1)
            putInt("storeFeatureVersion", 1)
        })
        for (each in listOf(AUTHORITY, AUTHORITY_TOB)) {
            Robolectric.buildContentProvider(StoreDownloadProvider::class.java)
                .create(ProviderInfo().apply { authority = each })
        }
        StoreServer.start()
    }

    @Synchronized
    fun publish(vararg item: Item) = item.forEach { items[it.itemId] = it }

    @Synchronized
    fun give(userId: String, vararg itemId: Long) {
        owned.getOrPut(userId) { LinkedHashSet() }.addAll(itemId.toList())
    }

    @Synchronized
    fun revoke(userId: String, itemId: Long) {
        owned[userId]?.remove(itemId)
    }

    @Synchronized
    fun item(itemId: Long): Item? = items[itemId]

    @Synchronized
    fun ownedBy(userId: String): List<Item> = owned[userId].orEmpty().mapNotNull { items[it] }

    @Synchronized
    fun owns(userId: String?, itemId: Long) = userId != null && owned[userId]?.contains(itemId) == true
}
