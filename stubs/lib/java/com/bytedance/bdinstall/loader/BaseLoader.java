package com.bytedance.bdinstall.loader;

import com.bytedance.bdinstall.DrLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the registration SDK's header loader base: one loader adds its keys to the
 * register header. An optional loader may add nothing; a failing one takes its keys out again
 * when removeOnFail is set.
 */
public abstract class BaseLoader {
    private final boolean mOptional;
    private final boolean mRemoveOnFail;
    private final Set<String> mAddedKeys = new HashSet<>();

    protected BaseLoader(boolean optional, boolean removeOnFail) {
        mOptional = optional;
        mRemoveOnFail = removeOnFail;
    }

    protected abstract boolean doLoad(JSONObject header) throws JSONException, SecurityException;

    /** Runs doLoad; false when a required loader failed. */
    boolean load(JSONObject header) {
        Set<String> before = keys(header);
        boolean loaded;
        try {
            loaded = doLoad(header);
        } catch (JSONException | SecurityException e) {
            DrLog.ysnp(e);
            loaded = false;
        }
        mAddedKeys.addAll(keys(header));
        mAddedKeys.removeAll(before);
        if (!loaded && mRemoveOnFail) {
            remove(header);
        }
        return loaded || mOptional;
    }

    /** Takes out the keys that this loader added. */
    public void remove(JSONObject header) {
        for (String key : mAddedKeys) {
            header.remove(key);
        }
        mAddedKeys.clear();
    }

    private static Set<String> keys(JSONObject header) {
        Set<String> keys = new HashSet<>();
        for (Iterator<String> it = header.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }
}
