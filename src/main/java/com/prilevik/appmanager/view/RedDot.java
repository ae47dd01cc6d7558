/*
 * Keeps one process-wide list of package names and mirrors its size on every live RedDot view. The
 * static methods change the list under the class lock and then call notify, which stores the count
 * in sNumber and posts showDot to each view still referenced. Views register themselves in their
 * constructor through add, which shows the current count at once. Views are held by weak
 * reference, so the list does not keep them alive.
 */
package com.prilevik.appmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilevik.appmanager.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RedDot extends androidx.appcompat.widget.AppCompatTextView {
    public static final String TAG = RedDot.class.getSimpleName();

    /**
     * Last count passed to notify; a view reads it when it registers or is re-enabled, so it shows
     * the current state without waiting for the next change.
     */
    private static int sNumber = 0;
    private static List<WeakReference<RedDot>> sObserverList = new LinkedList<>();
    private static List<String> sUpdateApps = new ArrayList<>();

    public static synchronized void clear() {
        sUpdateApps.clear();
        notify(sUpdateApps.size());
    }

    /**
     * A package already in the list is ignored, and no notification is sent.
     */
    public static synchronized void addUpdateApp(String pkg) {
        if (!sUpdateApps.contains(pkg)) {
            sUpdateApps.add(pkg);
            notify(sUpdateApps.size());
        }
    }

    /**
     * Replaces the whole list, and null or empty input clears it and notifies 0. Entries are not
     * deduplicated, so a list holding one name twice counts 2.
     */
    public static synchronized void addUpdateApp(List<String> pkg) {
        if (pkg != null && !pkg.isEmpty()) {
            sUpdateApps.clear();
            sUpdateApps.addAll(pkg);
            notify(sUpdateApps.size());
        } else {
            sUpdateApps.clear();
            notify(sUpdateApps.size());
        }
    }

    public static synchronized void removeUpdateApp(String pkg) {
        if (sUpdateApps.contains(pkg)) {
            // Notifies size minus one before removing, which equals the size after removal: with 3
            // entries the views get 2.
            notify(sUpdateApps.size() - 1);
            sUpdateApps.remove(pkg);
        }
    }

    /**
     * Every caller holds the class lock, so the observer list and sNumber do not change during the
     * loop. post runs showDot on each view's UI thread, because callers may run on any thread.
     */
    private static void notify(int number) {
        sNumber = number;
        Log.i(TAG, "notify: number = " + number);
        for (WeakReference<RedDot> weakReference : sObserverList) {
            final RedDot redDot = weakReference.get();
            if (redDot != null) {
                redDot.post(new Runnable() {
                    @Override
                    public void run() {
                        redDot.showDot(number);
                    }
                });
            }
        }
    }

    private static synchronized void add(WeakReference<RedDot> redDotWeakReference) {
        // References to views already collected are dropped here, so the list does not grow.
        sObserverList.removeIf(reference -> reference.get() == null);
        sObserverList.add(redDotWeakReference);
        RedDot redDot = redDotWeakReference.get();
        // Runs from the constructor, so this showDot call happens on the thread that creates the
        // view.
        redDot.showDot(sNumber);
    }

    /**
     * Field initializers run after super returns and before the rest of this body, so
     * dotStyleNumber is already true when add calls showDot.
     */
    public RedDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.reddot_bg);
        add(new WeakReference<>(this));
    }

    public RedDot(Context context) {
        this(context, null);
    }

    public RedDot(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean dotStyleNumber = true;

    /**
     * Disabling hides the view and makes showDot return early, so later counts leave it hidden
     * until it is enabled again.
     */
    public void showEnable(boolean enable) {
        setEnabled(enable);
        if (enable) {
            showDot(sNumber);
        } else {
            setVisibility(GONE);
        }
    }

    public void showNumber(boolean dotStyleNumber) {
        this.dotStyleNumber = dotStyleNumber;
        showDot(sNumber);
    }

    /**
     * A count of zero or less hides the view. With dotStyleNumber false the text is empty and only
     * the background shows.
     */
    private void showDot(int number) {

        if (!isEnabled()) {
            return;
        }

        if (number <= 0) {
            setVisibility(GONE);
            return;
        }

        setText(dotStyleNumber ? String.valueOf(number) : "");
        setVisibility(VISIBLE);
    }

}
