/*
 * Pairs a Play Billing BillingResult with a list of purchases. Both are kept as given, with no
 * copy or null check, and read back through getters.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class PurchasesResult
{
    public final BillingResult billingResult;
    public final List purchases;
    
    public PurchasesResult(final BillingResult billingResult, final List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }

    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    public final List getPurchases() {
        return this.purchases;
    }
}
