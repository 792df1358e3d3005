/*
 * Consumer that attaches the listener captured at construction to a ListenerTarget; any other
 * argument fails with ClassCastException.
 */
package unnamed;

public final class ListenerAttacher implements ObjectConsumer {
    public final com.google.android.gms.internal.ads.r1 listener;

    public ListenerAttacher(com.google.android.gms.internal.ads.r1 listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Object obj) {
        ((ListenerTarget) obj).attachListener(this.listener);
    }
}
