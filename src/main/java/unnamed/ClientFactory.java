/*
 * Builds a new ServiceClientImpl for the given Context on each call, typed as ServiceClient.
 */
package unnamed;

import android.content.Context;

public final class ClientFactory {
  // Factory method
  public static ServiceClient create(Context context) {
    return new ServiceClientImpl(context);
  }
}
