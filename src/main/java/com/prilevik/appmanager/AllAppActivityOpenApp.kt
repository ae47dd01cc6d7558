/*
 * Opens an app from the list or first shows a dialog: unknown-source apps get a warning on non-ToB
 * devices, and non-web 6DoF apps get the location-tracking prompt while 6DoF is off. Otherwise
 * start runs startApp as its callback.
 */
package com.prilevik.appmanager

import com.prilevik.app.res.utils.DeviceType
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.utils.DialogHelper
import com.prilevik.appmanager.utils.LocationTrackingHelper
import com.prilevik.appmanager.utils.TYPE_UNKNOWN

internal fun AllAppActivity.openApp(appData: AppData) {
    if (appData.isShowUnKnown && !DeviceType.isToB()) {
        mDialogHelper?.dismiss()
        mDialogHelper = DialogHelper(this, appData, mFilter)
        mDialogHelper?.show(TYPE_UNKNOWN)
    } else if (!appData.app.isWebApp && appData.is6dofApp() && !SeeThroughUtils.is6dofOpen()) {
        mLocationTrackingHelper?.dismiss()
        mLocationTrackingHelper = LocationTrackingHelper(this, mFilter)
        mLocationTrackingHelper?.show(appData)
    } else {
        start(this, appData.app.packageName, appData.isGame) { startApp(appData) }
    }
}
