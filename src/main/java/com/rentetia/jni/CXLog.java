/*
 * Static bridge to the native logger; the static initializer loads CxJniLog the first time the
 * class is used.
 */
package com.rentetia.jni;

public class CXLog {

    static {
        System.loadLibrary("CxJniLog");
    }

    public native static void setDirectory(String logPath);
    public native static void setLevel(int logLevel);
}
