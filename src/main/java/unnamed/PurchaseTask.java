/*
 * Defers one call so that an executor can run it: call() passes the stored client, callback and
 * request, in that order, to the static h1 on b and returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class PurchaseTask implements Callable {
    public final com.android.billingclient.api.b billingClient;

    public final BillingCallback callback;

    public final PurchaseRequest params;

    public PurchaseTask(com.android.billingclient.api.b billingClient, BillingCallback callback, PurchaseRequest params) {
        this.billingClient = billingClient;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public final Object call() {
        com.android.billingclient.api.b.h1(this.billingClient, this.callback, this.params);
        return null;
    }
}
