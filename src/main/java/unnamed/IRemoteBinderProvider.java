/*
 * Binder interface whose one method returns an IBinder for an mi8 argument.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteBinderProvider extends IInterface {

  IBinder getBinder(mi8 clientContext) throws RemoteException;
}
