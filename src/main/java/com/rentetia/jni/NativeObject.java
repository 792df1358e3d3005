package com.rentetia.jni;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Base of the Java halves of native scene objects: the native side keeps its pointer in
 * mNativePtr and reports events through postEventFromNative, which reach onMessage on the
 * main thread.
 */
public abstract class NativeObject implements EventDispatcher {
    public long mNativePtr = 0;

    private final Handler mEventHandler = new Handler(Looper.getMainLooper(), msg -> {
        onMessage(msg);
        return true;
    });

    // Called from native code, on any thread.
    protected void postEventFromNative(int what, int arg1, int arg2, Object obj) {
        mEventHandler.sendMessage(Message.obtain(mEventHandler, what, arg1, arg2, obj));
    }

    @Override
    public void onMessage(Message msg) {
    }
}
