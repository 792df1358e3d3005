/*
 * Reports, as a boxed Boolean, whether ContextInitializer is initialized. When it is not, it first
 * calls initialize with the stored context and returns the state after that attempt.
 */
package unnamed;

import android.content.Context;

public final class SupportChecker implements SupportProvider {
    public final Context context;

    public SupportChecker(Context ctx) {
        context = ctx;
    }

    @Override
    public final Object isSupported() {
        Boolean supported;
        if (ContextInitializer.isInitialized()) {
            supported = true;
        } else {
            ContextInitializer.initialize(context);
            supported = ContextInitializer.isInitialized();
        }
        return supported;
    }
}
