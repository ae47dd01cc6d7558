package com.bytedance.bdinstall;

import android.os.SystemClock;

/** Stand-in for the registration SDK's timing monitor of the OAID lookup: logs each step's time. */
class PicoIdMonitor {
    private static long sInitTime;

    static void onInit() {
        sInitTime = SystemClock.elapsedRealtime();
        step("init");
    }

    static void onRealStartInit() {
        step("real start");
    }

    static void onStartSystemCall() {
        step("system call");
    }

    static void onSystemCallFinished() {
        step("system call finished");
    }

    static void onOaidFinished() {
        step("finished");
    }

    private static void step(String name) {
        DrLog.d("PicoIdMonitor " + name + " +" + (SystemClock.elapsedRealtime() - sInitTime) + " ms");
    }
}
