/*
 * A mutable record of one store download's state, with progress and error codes.
 */
package com.prilevik.appmanager.entity;

public class StoreDownloadInfo {
    public long appId;

    public String packageName;

    public int status;

    public float progress;

    public int code;

    public int errorCode;

    @Override
    public String toString() {
        // Prints only packageName, status and progress.
        return "{" + packageName + "," + status + "," + progress + "}";
    }
}
