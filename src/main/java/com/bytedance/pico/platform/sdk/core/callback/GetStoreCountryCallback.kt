package com.bytedance.pico.platform.sdk.core.callback

import com.bytedance.pico.matrix.proto.StoreCountry

/**
 * Receives the store country info
 *
 */
interface GetStoreCountryCallback {
    /**
     *
     * called with the store country info
     *
     * @param storeCountry store country info
     */
    fun onResult(storeCountry: StoreCountry?)
}
