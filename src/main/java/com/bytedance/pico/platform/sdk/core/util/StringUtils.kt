package com.bytedance.pico.platform.sdk.core.util

import org.json.JSONObject

object StringUtils {
    /**
     * Adds the entries of a map column of the account provider, a JSON object text such as
     * {"X-Tt-Token":"..."}, to [map]. Empty text adds nothing.
     */
    fun stringToMap(src: String, map: HashMap<String, String>) {
        if (src.isEmpty()) return
        val json = JSONObject(src)
        for (key in json.keys()) {
            map[key] = json.getString(key)
        }
    }
}
