/*
 * Binder interface with one no-argument result callback, which can throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteResultCallback extends IInterface {
    void onResult() throws RemoteException;
}
