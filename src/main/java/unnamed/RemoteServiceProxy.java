package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A proxy to communicate with a remote service binder.
 */
public class RemoteServiceProxy implements IInterface {
    /**
     * asBinder returns this exact binder object every time.
     */
    public final IBinder remote;
    // The descriptor is accepted but not stored.
    public RemoteServiceProxy(IBinder remote,
                              java.lang.String descriptor) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
