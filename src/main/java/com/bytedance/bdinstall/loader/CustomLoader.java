/*
 * Copies each entry of the options' common header map into the top level of the header,
 * overwriting keys with the same name.
 */
package com.bytedance.bdinstall.loader;

import com.bytedance.bdinstall.InstallOptions;

import java.util.Map;

import org.json.JSONObject;

public class CustomLoader extends BaseLoader {
    private final InstallOptions mOptions;

    CustomLoader(InstallOptions options) {
        super(false, true);
        this.mOptions= options;
    }

    @Override
    protected boolean doLoad(JSONObject header) throws SecurityException {
        Map<String, Object> customInfo = mOptions.getCommonHeader();
        if(customInfo != null) {
            try {
                if(!customInfo.isEmpty()) {
                    for(Map.Entry<String, Object> entry : customInfo.entrySet()) {
                        // Null entries are skipped. Any exception stops the copy, and the entries
                        // already put stay in the header.
                        if(entry == null) {
                            continue;
                        }
                        String key = entry.getKey();
                        Object obj = entry.getValue();
                        header.put(key, obj);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true even when the map is null or empty.
        return true;
    }
}
