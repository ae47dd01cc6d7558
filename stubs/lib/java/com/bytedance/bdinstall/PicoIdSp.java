package com.bytedance.bdinstall;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the registration SDK's OAID store: the last PicoIdModel as JSON in SharedPreferences. */
class PicoIdSp {
    private static final String KEY_MODEL = "pico_id_model";
    private final SharedPreferences mSp;

    PicoIdSp(Context context) {
        mSp = context.getSharedPreferences("bdinstall_pico_id", Context.MODE_PRIVATE);
    }

    PicoIdModel fetch() {
        String text = mSp.getString(KEY_MODEL, null);
        if (text == null) {
            return null;
        }
        try {
            return PicoIdModel.fromJson(new JSONObject(text));
        } catch (JSONException e) {
            DrLog.ysnp(e);
            return null;
        }
    }

    void save(PicoIdModel model) {
        mSp.edit().putString(KEY_MODEL, model.toJson().toString()).apply();
    }

    void clear() {
        mSp.edit().remove(KEY_MODEL).apply();
    }
}
