/*
 * Stores each token it receives in the held Bundle under the key "sessionToken", replacing any
 * value stored there before.
 */
package unnamed;

import android.os.Bundle;

import java.util.function.Consumer;

public final class SessionTokenConsumer implements Consumer {

    public final Bundle bundle;

    public SessionTokenConsumer(Bundle bundleToUpdate) {
        bundle = bundleToUpdate;
    }

    @Override
    public final void accept(Object o) {
        // Input must be a String or null; any other type throws on the cast.
        String sessionToken = (String) o;
        ClientConfig config = ClientConfigs.defaultConfig;
        bundle.putString("sessionToken", sessionToken);
    }
}
