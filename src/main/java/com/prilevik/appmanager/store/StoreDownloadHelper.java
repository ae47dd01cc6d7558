/*
 * Talks to the store's download provider through ContentResolver.call: it cancels a download,
 * reads the state of one download or of all of them, and lets callers watch the provider URI for
 * changes. One shared instance holds a ContentResolver that is resolved once and reused by every
 * call. The queries parse the JSON text in the reply Bundle into StoreDownloadInfo objects. Any
 * failure is logged and swallowed, so callers still get an object or a map back, which may be
 * empty or partly filled.
 */
package com.prilevik.appmanager.store;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;

import com.prilevik.app.res.utils.Feature;
import com.prilevik.app.res.utils.LogUtils;
import com.prilevik.appmanager.AppApplication;
import com.prilevik.appmanager.BuildConfig;
import com.prilevik.appmanager.ConstantKt;
import com.prilevik.appmanager.entity.StoreDownloadInfo;
import com.prilevik.appmanager.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client for the store's download provider. Every operation is a ContentResolver.call on
 * DownloadHelper.CONTENT_URI with a method name and a Bundle, and results come back as JSON strings
 * inside the returned Bundle.
 */
public class StoreDownloadHelper {
    private static final String TAG = "StoreDownloadHelper";

    /**
     * Extra keys that cancelDownload sends only when the release-channel feature is on: the
     * channel id, plus a flag set to true.
     */
    private static final String RELEASE_ID = "releaseChannelId";
    private static final String SUPPORT_RELEASE_CHANNEL = "InclDevPreview";

    /**
     * Method names passed to ContentResolver.call; the provider picks the operation by this
     * string.
     */
    private static final String DOWNLOAD_APP_START = "startDownload";
    private static final String DOWNLOAD_APP_CANCEL = "cancelDownload";
    private static final String DOWNLOAD_APP_QUERYDOWNLOAD = "queryDownloadInfo";
    private static final String DOWNLOAD_APP_QUERYALLDOWNLOAD = "queryAllDownloadInfo";
    /**
     * Keys in the reply Bundle under which the provider returns the JSON text for one download and
     * for the full list.
     */
    private static final String DOWNLOAD_APPINFO = "download_appinfo";
    private static final String DOWNLOAD_APPINFO_LIST = "download_appinfo_list";
    private static final String DOWNLOAD_PACKAGENAME = "packageName";
    private static final String DOWNLOAD_ITEMID = "itemId";
    private static final String PKG_NAME = "packageName";
    private static final String APP_PROGRESS = "progress";
    private static final String APP_STATUS = "status";
    private static final String APP_ID = "appid";
    private static final String APP_ERROR_CODE = "errorCode";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static volatile StoreDownloadHelper sInstance;

    private Context mContext;
    private ContentResolver mContentResolver;


    public static StoreDownloadHelper getInstance() {
        synchronized (StoreDownloadHelper.class) {
            if (sInstance == null) {
                sInstance = new StoreDownloadHelper();
            }
            return sInstance;
        }
    }

    /**
     * The ContentResolver is taken once here, and every later call reuses it.
     */
    private StoreDownloadHelper() {
        mContext = AppApplication.getInstance();
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * Asks the provider to cancel the download of appId. releaseChannelId is sent only when
     * Feature.isSupportReleaseChannel is true; otherwise it appears only in the log. Nothing is
     * returned and failures are only logged, so callers cannot tell whether the cancel took
     * effect.
     */
    public void cancelDownload(long appId, long releaseChannelId) {
        Bundle bundle = new Bundle();
        bundle.putLong(DOWNLOAD_ITEMID, appId);

        if (Feature.isSupportReleaseChannel(AppApplication.instance)) {
            bundle.putLong(RELEASE_ID, releaseChannelId);
            bundle.putBoolean(SUPPORT_RELEASE_CHANNEL, true);
        }
        try {
            mContentResolver.call(DownloadHelper.CONTENT_URI, DOWNLOAD_APP_CANCEL, null, bundle);
            LogUtils.i(TAG, "cancelDownload " + appId + " ,releaseId " + releaseChannelId);
        } catch (Exception e) {
            LogUtils.i(TAG, "error when cancelDownload " + appId);
        }
    }

    /**
     * Returns a new StoreDownloadInfo for appId and never returns null. Fields are copied in the
     * order appId, packageName, status, progress, errorCode. The first missing key or parse error
     * stops the copy, so a failed query yields an object with some or none of these set and the
     * rest left at their defaults.
     */
    public StoreDownloadInfo queryDownloadInfo(long appId) {
        StoreDownloadInfo downloadInfo = new StoreDownloadInfo();
        Bundle bundle = new Bundle();
        bundle.putLong(DOWNLOAD_ITEMID, appId);
        try {
            Bundle reply = mContentResolver.call(DownloadHelper.CONTENT_URI,
                    DOWNLOAD_APP_QUERYDOWNLOAD, null, bundle);
            // A null reply becomes an empty string, which JSONObject rejects with a JSONException;
            // the catch below then returns the empty object.
            String downloadInfoStr = reply == null ? "" : reply.getString(DOWNLOAD_APPINFO);
            JSONObject object = new JSONObject(downloadInfoStr);
            JSONObject obj = object.getJSONObject("downloadInfo");
            downloadInfo.appId = obj.getLong(APP_ID);
            downloadInfo.packageName = obj.getString(PKG_NAME);
            downloadInfo.status = obj.getInt(APP_STATUS);
            downloadInfo.progress = (float) obj.getDouble(APP_PROGRESS);
            downloadInfo.errorCode = obj.getInt(APP_ERROR_CODE);
            // Debug builds log every reply, while other builds skip routine progress ticks. For
            // example, a downloading status at progress 42.5 is not logged, but progress 0 or 100,
            // or any other status, is.
            if (BuildConfig.DEBUG || downloadInfo.status != ConstantKt.DOWNLOAD_STATUS_DOWNLOADING
                    || downloadInfo.progress == 0
                    || downloadInfo.progress == 100) {
                LogUtils.i(TAG, "downloadInfo " + obj);
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "query downloadInfo exception " + appId);
        }
        return downloadInfo;
    }

    /**
     * Returns every download the provider reports, keyed by package name; a later entry with the
     * same package name replaces the earlier one. errorCode is not read here. On any failure the
     * map holds only the entries parsed before it, or none.
     */
    public HashMap<String, StoreDownloadInfo> queryAllDownloadInfo() {
        HashMap<String, StoreDownloadInfo> infoMap = new HashMap<>();
        try {
            Bundle reply = mContentResolver.call(DownloadHelper.CONTENT_URI,
                    DOWNLOAD_APP_QUERYALLDOWNLOAD, null, null);
            String downloadInfoStr = reply == null ? ""
                    : reply.getString(DOWNLOAD_APPINFO_LIST);

            JSONObject object = new JSONObject(downloadInfoStr);
            JSONArray jsonArray = object.getJSONArray("downloadInfoList");
            int size = 0;
            if (jsonArray != null) {
                size = jsonArray.length();
            }
            for (int i = 0; i < size; i++) {
                StoreDownloadInfo downloadInfo = new StoreDownloadInfo();
                // Each array element is read as a string and parsed again as a JSON object of its
                // own.
                JSONObject obj = new JSONObject(jsonArray.getString(i));
                downloadInfo.appId = obj.getLong(APP_ID);
                downloadInfo.packageName = obj.getString(PKG_NAME);
                downloadInfo.status = obj.getInt(APP_STATUS);
                downloadInfo.progress = (float) obj.getDouble(APP_PROGRESS);
                infoMap.put(downloadInfo.packageName, downloadInfo);
            }
            LogUtils.i(TAG, "downloadInfoList:" + infoMap.values());
        } catch (Exception e) {
            LogUtils.i(TAG, "queryAllDownloadInfo Exception " + e);
        }
        return infoMap;
    }

    /**
     * Passing true also delivers changes for URIs below CONTENT_URI. A SecurityException is logged
     * together with the installed store version, and the observer then stays unregistered.
     */
    public void registerObserver(ContentObserver downloadObserver) {
        try {
            mContentResolver.registerContentObserver(DownloadHelper.CONTENT_URI, true, downloadObserver);
        } catch (SecurityException e) {
            LogUtils.e(TAG, "store:" + Utils.getAppVersion(Feature.getStorePackage()), e);
        }
    }

    /**
     * Unlike in registerObserver, exceptions here reach the caller.
     */
    public void unregisterObserver(ContentObserver downloadObserver) {
        mContentResolver.unregisterContentObserver(downloadObserver);
    }
}
