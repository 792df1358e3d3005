/*
 * Sets up the native viewer side once per process. First it points native logging at a private
 * directory and picks a level, then it loads the ViewerManager library, then it initializes
 * ViewerSurface's native state.
 */
package com.rentetia.jni;

import android.content.Context;

public class CXJniNative {

    private static volatile boolean mIsLibLoaded = false;

    public static void loadNativeLib(Context context, boolean isDebug){
        // The volatile flag makes later calls do nothing once a load has completed. The library
        // load and native initialization must come after logging is configured.
        if(!mIsLibLoaded){
            String logPath = FileUtils.getPrivateFilePath(context, "NativeXlog");
            CXLog.setDirectory(logPath);
            setLogLevel(context, isDebug);
            System.loadLibrary("ViewerManager");

            ViewerSurface.initializeNative();

            mIsLibLoaded = true;
        }
    }

    public static void setLogLevel(Context context, boolean isDebug) {
        String logPath = FileUtils.getPrivateFilePath(context, "NativeXlog");
        CXLog.setDirectory(logPath);
        if (isDebug) {
            CXLog.setLevel(1);
        } else {
            // Debug selects level 1; otherwise level 4 is used.
            CXLog.setLevel(4);
        }
    }
}
