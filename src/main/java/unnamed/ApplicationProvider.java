/*
 * Fetches the context provider's object, casts it to Application and wraps it in a new
 * ApplicationHolder on every get call.
 */
package unnamed;

import android.app.Application;

public final class ApplicationProvider implements InstanceFactory {
    public final InstanceProvider contextProvider;

    public ApplicationProvider(InstanceProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Application application = (Application) this.contextProvider.get();
        return new ApplicationHolder(application);
    }
}
