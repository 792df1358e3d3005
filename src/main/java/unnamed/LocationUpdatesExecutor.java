/*
 * Deferred call that, given a location service client and a completion handle, asks that client to
 * start location updates for the stored listener holder and request.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;

public final class LocationUpdatesExecutor implements RemoteClientCall {

    public final LocationListenerHolder client;

    public final LocationRequest locationRequest;

    public LocationUpdatesExecutor(LocationListenerHolder client, LocationRequest locationRequest) {
        this.client = client;
        this.locationRequest = locationRequest;
    }

    @Override
    public final void accept(Object o, Object o2) throws RemoteException {
        // Both arguments are cast without checks, so arguments of other types throw
        // ClassCastException.
        TaskCompletionHandle completion = (TaskCompletionHandle) o2;
        LocationServiceClient serviceClient = (LocationServiceClient) o;
        com.google.android.gms.common.api.a.g clientKey = LocationApi.clientKey;
        serviceClient.requestLocationUpdates(this.client, this.locationRequest, completion);
    }
}
