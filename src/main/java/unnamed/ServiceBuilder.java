/*
 * Chainable builder: withName and withContext return builders, and build yields a SessionProvider.
 */
package unnamed;

import android.content.Context;

public interface ServiceBuilder {
   ServiceBuilder withName(String serviceName);

   ServiceBuilder withContext(Context context);

   SessionProvider build();
}
