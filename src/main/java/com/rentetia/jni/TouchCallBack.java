package com.rentetia.jni;

/**
 * Told of each touch phase that ViewerSurface passes to the native viewer.
 */
public interface TouchCallBack {
    void touchEvent(TouchType type);
}
