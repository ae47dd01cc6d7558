package com.bytedance.pico.platform.sdk.core.callback

/**
 * Receives the token map
 *
 */
interface GetTokenMapCallback {
    /**
     *
     * @param tokenMap tokens' Map
     */
    fun onResult(tokenMap: Map<String, String?>?)
}
