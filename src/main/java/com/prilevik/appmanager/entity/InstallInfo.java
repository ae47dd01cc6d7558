/*
 * A mutable record of an installed package's name, type, install time and icon.
 */
package com.prilevik.appmanager.entity;

public class InstallInfo {
    public static final String TAG = "InstallInfo";
    public String packageName;
    public String name;
    public String type;
    public long installTime;
    public String icon;

    @Override
    public String toString() {
        // Prints only packageName, type and installTime, leaving out name and icon.
        return "InstallInfo{" +
                "packageName='" + packageName + '\'' +
                ", type='" + type + '\'' +
                ", installTime=" + installTime +
                '}';
    }
}
