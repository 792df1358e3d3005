/*
 * Completion callback whose onCompleted does nothing.
 */
package unnamed;

public final class NoOpCallback implements CompletionCallback {
    @Override
    public final void onCompleted() {
        // No-op
    }
}
