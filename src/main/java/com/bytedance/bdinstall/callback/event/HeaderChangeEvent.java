/*
 * Carries a header snapshot: a new JSONObject filled from the given header by Utils.copy when the
 * event is built.
 */
package com.bytedance.bdinstall.callback.event;

import com.bytedance.bdinstall.Utils;

import org.json.JSONObject;

public class HeaderChangeEvent {
    private final JSONObject mHeader;

    public HeaderChangeEvent(JSONObject header) {
        JSONObject copy = new JSONObject();
        Utils.copy(copy, header);
        mHeader = copy;
    }

    public JSONObject getHeaderCopy() {
        return mHeader;
    }
}
