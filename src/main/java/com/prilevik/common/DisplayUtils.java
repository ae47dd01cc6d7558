/*
 * Lists the displays known to the system display service and classifies each one by a type code
 * read through reflection. It then picks out either the first built-in display or the first
 * virtual display carrying the shell display name. Every lookup calls getDisplays and then
 * getDisplayType on each entry in the order the display manager returns them, so the first match
 * wins. The focused-stack lookup instead asks the activity manager service, choosing one of two
 * reflective call paths by SDK level, and reads the stack and display ids from the fields of the
 * object it gets back. No method keeps state between calls.
 */
package com.prilevik.common;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils {

    private static final String TAG = "DisplayUtils";

    /**
     * Type codes compared against the value getDisplayType returns; UNKNOWN is also what it falls
     * back to when the reflective call fails.
     */
    public static final int DISPLAY_TYPE_UNKNOWN    = 0; // default
    public static final int DISPLAY_TYPE_BUILT_IN   = 1;
    public static final int DISPLAY_TYPE_HDMI       = 2;
    public static final int DISPLAY_TYPE_WIFI       = 3;
    public static final int DISPLAY_TYPE_OVERLAY    = 4;
    public static final int DISPLAY_TYPE_VIRTUAL    = 5;

    /**
     * Name that a virtual display must carry for the VR shell lookups to match it; the comparison
     * uses equals, so it is exact and case-sensitive.
     */
    public static final String VRSHELL_DISPLAY_NAME = "PvrShellDisplay";
    public static final String VRSHELL_DISPLAY_UNIQUE_ID = "277f1a09-b88d-4d1e-8716-796f114d09cd";

    /**
     * Get the all displays
     */
    public static Display[] getDisplays(Context context){
        // Returns every display the manager lists, with no category filter, so callers see all of
        // them.
        DisplayManager displayManager =(DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        return displayManager.getDisplays();
    }

    /**
     * Get the display type
     */
    public static int getDisplayType(Display display){
        try {
            // getType is invoked reflectively and its result turned into an int by converting it
            // to text and parsing it back. Any failure along the way, including a non-numeric
            // result, lands in the catch below.
            Class<?> sysClass = Class.forName("android.view.Display");
            Method method = sysClass.getMethod("getType");
            Object obj = method.invoke(display);
            return Integer.parseInt(String.valueOf(obj));
        }catch (Exception e){
            e.printStackTrace();
        }
        //default is unknown
        return DisplayUtils.DISPLAY_TYPE_UNKNOWN;
    }

    /**
     * Get the VR Shell Display ID
     */
    public static int getVRShellDisplayId(Context context){
        Display[] allDisplays = getDisplays(context);
        // Both tests must pass: a virtual display with another name, or a non-virtual display with
        // this name, is skipped.
        for (Display display : allDisplays){
            int type = getDisplayType(display);
            if (type == DISPLAY_TYPE_VIRTUAL){
                if (VRSHELL_DISPLAY_NAME.equals(display.getName())){
                    return display.getDisplayId();
                }
            }
        }
        // INVALID_DISPLAY signals that nothing matched, which callers can tell apart from a real
        // display id.
        return Display.INVALID_DISPLAY;
    }

    /**
     * Get the VR Shell Display object
     */
    public static Display getVRShellDisplay(Context context){
        Display[] allDisplays = getDisplays(context);
        for (Display display : allDisplays){
            int type = getDisplayType(display);
            if (type == DISPLAY_TYPE_VIRTUAL){
                if (VRSHELL_DISPLAY_NAME.equals(display.getName())){
                    return display;
                }
            }
        }
        // null means no matching display was found, so callers must check the result before using
        // it.
        return null;
    }

    /**
     * Get the Main Display ID
     */
    public static int getMainDisplayId(Context context){
        Display[] allDisplays = getDisplays(context);
        for (Display display : allDisplays){
            int type = getDisplayType(display);
            if (type == DISPLAY_TYPE_BUILT_IN){
                return display.getDisplayId();
            }
        }
        // When no display reports the built-in type, this returns DEFAULT_DISPLAY rather than an
        // invalid id, unlike getMainDisplay, which returns null in that case.
        return Display.DEFAULT_DISPLAY;
    }

    /**
     * Get the Main Display object
     */
    public static Display getMainDisplay(Context context){
        Display[] allDisplays = getDisplays(context);
        for (Display display : allDisplays){
            int type = getDisplayType(display);
            if (type == DISPLAY_TYPE_BUILT_IN){
                return display;
            }
        }
        return null;
    }

    /**
     * Get the focused stack display id
     */
    public static int getFocusedStackDisplayId(Context context) {
        try {
            //Use reflection to call hidden function
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Method getService = activityManager.getClass().getDeclaredMethod("getService");

            Object iActivityManager = getService.invoke(activityManager);

            Class classZ = iActivityManager.getClass();

            Object focusedStackInfo = null;
            // Below Android P the focused stack id is fetched first and then passed to
            // getStackInfo; from P onward a single call returns the focused stack's info. Either
            // way, focusedStackInfo holds the object whose fields are read below.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
                Method getFocusedStackId = classZ.getDeclaredMethod("getFocusedStackId");
                int focusedStackId = (int) getFocusedStackId.invoke(iActivityManager);
                Method getStackInfo = classZ.getDeclaredMethod("getStackInfo", int.class);

                focusedStackInfo = getStackInfo.invoke(iActivityManager, focusedStackId);
            }else {
                Method getFocusedStackInfo = classZ.getDeclaredMethod("getFocusedStackInfo");
                focusedStackInfo = getFocusedStackInfo.invoke(iActivityManager);
            }

            // Both ids are read by field name as ints; stackId is only logged, and displayId is
            // the value returned.
            Field stackIdField = focusedStackInfo.getClass().getDeclaredField("stackId");
            int focusedStackId = stackIdField.getInt(focusedStackInfo);

            Field displayIdField = focusedStackInfo.getClass().getDeclaredField("displayId");
            int focusedStackDisplayId = displayIdField.getInt(focusedStackInfo);

            Log.i("AppUtils", "focusedStackId=" + focusedStackId+", focusedStackDisplayId="+ focusedStackDisplayId);

            return focusedStackDisplayId;
        }catch (Exception e){
            e.printStackTrace();
            Log.i("AppUtils", "getFocusedStackDisplayId exception!");
            // Any reflection or invocation failure, such as a method or field absent on this
            // platform, yields DEFAULT_DISPLAY.
            return Display.DEFAULT_DISPLAY;
        }
    }
}
