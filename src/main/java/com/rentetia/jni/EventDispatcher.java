package com.rentetia.jni;

import android.os.Message;

/**
 * Java as observer to register a event callback.
 */
public interface EventDispatcher {
    /**
     * Receives native events. msg.what selects the event, and arg1/arg2 carry its values.
     */
    void onMessage(Message msg);
}
