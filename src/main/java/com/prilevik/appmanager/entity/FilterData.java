/*
 * Models a filter group: a name key, a display label and a list of options. getOrderIndex ranks
 * groups by name. Each FilterOptionsBean carries a key, a value, an icon, a parent type, and an
 * optional Callable that the caller consults through interceptor() to decide whether to intercept
 * the option.
 */
package com.prilevik.appmanager.entity;

import java.util.List;
import java.util.concurrent.Callable;

public class FilterData {
    /**
     * Known values of filter_name; getOrderIndex compares against the first three.
     */
    public static final String FILTER_ORDER = "order";
    public static final String FILTER_IS_VR = "is_vr";
    public static final String FILTER_IS_FREE = "is_free";
    public static final String FILTER_TAG = "tag";
    public static final String FILTER_APP = "application";
    private String filter_name;
    private String display_name;
    private List<FilterOptionsBean> filter_options;

    public String getFilter_name() {
        return filter_name;
    }

    public void setFilter_name(String filter_name) {
        this.filter_name = filter_name;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public List<FilterOptionsBean> getFilter_options() {
        return filter_options;
    }

    public void setFilter_options(List<FilterOptionsBean> filter_options) {
        this.filter_options = filter_options;
    }

    /**
     * Ranks by filter_name: is_vr gives 1, is_free gives 2, order gives 3, and anything else gives
     * 4, such as "tag", "application" or null. The constants are the receivers of equals, so a
     * null name gives 4 instead of throwing. All unrecognised names share 4, so sorting on this
     * leaves their relative order to the sort.
     */
    public int getOrderIndex() {
        if (FILTER_IS_VR.equals(filter_name)) {
            return 1;
        }
        if (FILTER_IS_FREE.equals(filter_name)) {
            return 2;
        }
        if (FILTER_ORDER.equals(filter_name)) {
            return 3;
        }
        return 4;
    }

    public static class FilterOptionsBean {
        /**
         * Option key constants.
         */
        public static final String ALL = "all";
        public static final String UPDATE = "update";
        public static final String APP = "app";
        public static final String GAME = "game";
        public static final String FAVOR = "favor";
        public static final String NOT_FAVOR = "not_favor";
        public static final String SEARCH = "search";
        public static final String UNKNOWN = "unknown";
        public static final String NOT_INSTALLED = "not_installed";

        private String key;
        private String value;
        private String icon;
        private String parentType;

        /**
         * 拦截器，true表示拦截，false表示不拦截
         */
        private Callable<Boolean> interceptorAction;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getParentType() {
            return parentType;
        }

        public void setParentType(String parentType) {
            this.parentType = parentType;
        }

        /**
         * Passing null removes the interceptor, and interceptor() then returns false.
         */
        public void setInterceptorAction(Callable<Boolean> interceptorAction) {
            this.interceptorAction = interceptorAction;
        }

        @Override
        public String toString() {
            // interceptorAction is left out of the string, so two options that print the same may
            // still intercept differently.
            return "FilterOptionsBean{" +
                    "key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", icon='" + icon + '\'' +
                    ", parentType='" + parentType + '\'' +
                    '}';
        }

        /**
         * Returns the callback's result. No callback gives false (do not intercept). Any exception
         * from call() is printed and also gives false. If the callback returns null, booleanValue
         * throws a NullPointerException, which the same catch turns into false.
         */
        public boolean interceptor() {
            try {
                if (interceptorAction != null) {
                    return interceptorAction.call().booleanValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
