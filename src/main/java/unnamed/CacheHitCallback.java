/*
 * Completion callback that logs one fixed message through LogTags.log on failure and another on
 * success; neither the Throwable nor the result appears in the text.
 */
package unnamed;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final  class CacheHitCallback implements CompletionCallback {

    public CacheHitCallback(CacheHitNotifier omItem) {
    }

    @Override
    public final void onFailure(Throwable t) {
        LogTags.log("Notification of cache hit failed.");
    }

    @Override
    public final void onSuccess(@NullableDecl Object result) {
        Void voidResult = (Void) result;
        LogTags.log("Notification of cache hit successful.");
    }
}
