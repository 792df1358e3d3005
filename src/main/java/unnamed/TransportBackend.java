/*
 * Sends a request and returns a BackendResponse, and separately enriches events.
 */
package unnamed;

import com.google.android.datatransport.runtime.backends.BackendResponse;

public interface TransportBackend {
    BackendResponse send(TransportRequest request);

    TransportEvent enrich(TransportEvent event);
}
