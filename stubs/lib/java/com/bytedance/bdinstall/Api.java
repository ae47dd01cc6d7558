package com.bytedance.bdinstall;

import android.net.Uri;

/** Stand-in for the registration SDK's URL parameter helper. */
class Api {
    /** Appends key=value (encoded) to the url's query; a null value is left out. */
    static void addParams(StringBuilder url, String key, String value) {
        if (value == null) {
            return;
        }
        url.append(url.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(key)).append('=').append(Uri.encode(value));
    }
}
