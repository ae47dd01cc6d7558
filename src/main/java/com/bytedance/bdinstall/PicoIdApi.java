/*
 * Contract for a named id source that reports support and fetches results.
 */
package com.bytedance.bdinstall;

import android.content.Context;

interface PicoIdApi {
    String getName();

    Result getOaid(Context context);

    boolean support(Context context);

    class Result {
        String oaid;
        boolean isTrackLimit;
    }
}
