// Stand-in for GSYVideoPlayer's Debuger: debug logging through android.util.Log, off unless enabled.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";
    private static boolean debugTag = false;

    public static void enable() { debugTag = true; }
    public static void disable() { debugTag = false; }
    public static boolean getDebugMode() { return debugTag; }

    public static void printfLog(String log) {
        if (debugTag && log != null) Log.i(TAG, log);
    }

    public static void printfLog(String tag, String log) {
        if (debugTag && log != null) Log.i(tag, log);
    }

    public static void printfError(String log) {
        if (debugTag && log != null) Log.e(TAG, log);
    }

    public static void printfError(String log, Exception e) {
        if (debugTag) Log.e(TAG, String.valueOf(log), e);
    }
}
