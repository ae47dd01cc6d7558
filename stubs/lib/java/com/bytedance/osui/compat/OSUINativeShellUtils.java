package com.bytedance.osui.compat;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the UI kit's native-shell adapter, which fits a dialog window to the headset's
 * system shell. Outside that shell there is nothing to adapt.
 */
public final class OSUINativeShellUtils {

    private OSUINativeShellUtils() {
    }

    public static void apply(AlertDialog dialog) {
        // No system shell here: the dialog keeps its AppCompat window.
    }
}
