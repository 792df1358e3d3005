/*
 * Turns an asynchronous Bundle callback into a blocking wait. onResult stores the Bundle and
 * notifies under the responseRef monitor, while waitForBundle waits on that same monitor for up to
 * a timeout and then returns whatever was stored. getResult takes the value under key "r" and
 * casts it to the requested type, and getStringResult chains the two.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class BlockingBundleCallback extends BundleCallbackStub {

    public final   AtomicReference responseRef      = new AtomicReference<>();
    /**
     * Read and written only while holding responseRef's monitor. If a result arrived before
     * waitForBundle is called, the caller returns at once without waiting.
     */
    public         boolean         responseReceived = false;

    public static final Object getResult(Bundle bundle, Class type) {
        if (bundle != null) {
            Object value = bundle.get("r");
            if (value != null) {
                try {
                    return type.cast(value);
                } catch (ClassCastException e) {
                    Log.w("AM",
                            String.format("Unexpected object type. Expected, Received: %s, %s", type.getCanonicalName(),
                            value.getClass().getCanonicalName()), e);
                    // A value of the wrong type is logged with both type names and rethrown; a
                    // null bundle or a missing key gives null.
                    throw e;
                }
            }
        }
        return null;
    }

    public final Bundle waitForBundle(final long timeoutMs) {

        synchronized (responseRef) {
            if (!responseReceived) {
                try {
                    // Per Object.wait, a timeout of 0 waits with no limit. If the wait times out,
                    // get() still returns null.
                    responseRef.wait(timeoutMs);
                }
                catch (InterruptedException e) {
                    // An interrupt is reported the same way as no result: null.
                    return null;
                }
            }
            return (Bundle) responseRef.get();
        }
    }

    public final String getStringResult(final long timeoutMs) {
        return (String) getResult(waitForBundle(timeoutMs), String.class);
    }

    /**
     * Stores the result and wakes up a caller waiting in waitForBundle.
     */
    @Override
    public final void onResult(Bundle result) {
        synchronized (responseRef) {
            try {
                responseRef.set(result);
                responseReceived = true;
            }
            finally {
                responseRef.notify();
            }
        }
    }
}
