/*
 * Integer codes for configuration formats, passed as the type argument of the client's get and set
 * calls; the annotation marks parameters taking them.
 */
package com.prilevik.configclientlibrary;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConfigIntDef {
    public static final int CONFIG_TYPE_STRING = 0;
    public static final int CONFIG_TYPE_JSON = 1;
    public static final int CONFIG_TYPE_CATEGORY = 2;
    public static final int CONFIG_TYPE_CATEGORY_ALL = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CONFIG_TYPE_FORMAT{}
}
