package com.bytedance.bdinstall.util;

import android.content.Context;
import android.util.Pair;

/**
 * Stand-in for the registration SDK's Google advertising id reader. The headset has no Google
 * services to ask, so there is no id: null.
 */
public class GaidGetter {
    public static Pair<String, Boolean> getGaid(Context context) {
        return null;
    }
}
