/*
 * Binder callback interface that delivers one result as two strings.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface StringPairCallback extends IInterface {
    void onResult(String str, String str2) throws RemoteException;
}
