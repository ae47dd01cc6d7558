/*
 * Adds the cdid value from Cdid.get to a header, and takes that key out again on remove.
 */
package com.bytedance.bdinstall.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdinstall.Cdid;

import org.json.JSONException;
import org.json.JSONObject;

final class CdidLoader extends BaseLoader {

    private final Context mContext;

    CdidLoader(Context context) {
        super(true, true);
        this.mContext = context;
    }

    @Override
    protected boolean doLoad(JSONObject header) throws JSONException, SecurityException {
        String cdid = Cdid.get(mContext);
        // A null or empty cdid leaves the header untouched and returns false, so no load is
        // reported.
        if (!TextUtils.isEmpty(cdid)) {
            header.put("cdid", cdid);
            return true;
        }
        return false;
    }

    @Override
    public void remove(JSONObject header) {
        // Base removal runs first, then the one key this loader owns is dropped.
        super.remove(header);
        header.remove("cdid");
    }
}
