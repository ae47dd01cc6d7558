package com.bytedance.retrofit2.client;

/** Stand-in for the vendor Retrofit's header: one name/value pair. */
public class Header {
    private final String mName;
    private final String mValue;

    public Header(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
