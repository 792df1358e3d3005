/*
 * Binder interface that returns a string result for a RequestInfo request across processes.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {

    void deliverResult(RequestInfo request, String value) throws RemoteException;
}
