/*
 * Chooses between two components. The primary result is used unless the list from the eligibility
 * provider contains the string "29", in which case the fallback result replaces it. Both providers
 * are queried on every call, and the chosen result goes through a not-null check before it is
 * returned.
 */
package unnamed;

import java.util.List;

public final class ConditionalProvider implements Supplier2 {
    public final LazyProvider primaryProvider;
    public final LazyProvider fallbackProvider;
    public final LazyProvider eligibilityProvider;

    public ConditionalProvider(LazyProvider primary, LazyProvider fallback, LazyProvider eligibility) {
        this.primaryProvider = primary;
        this.fallbackProvider = fallback;
        this.eligibilityProvider = eligibility;
    }

    @Override
    public final Object get() {
        Object result = ((PrimaryComponentProvider) this.primaryProvider).get();
        FallbackComponent fallbackResult = (FallbackComponent) this.fallbackProvider.get();
        if (true == ((List) this.eligibilityProvider.get()).contains("29")) {
            result = fallbackResult;
        }
        ProviderChecks.checkNotNull(result);
        return result;
    }
}
