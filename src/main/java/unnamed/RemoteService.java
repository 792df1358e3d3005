package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface; any call can throw RemoteException if the remote process is gone.
 */
public interface RemoteService extends IInterface {
  void destroy() throws RemoteException;

  String getVersion() throws RemoteException;

  String getAdapterClassName() throws RemoteException;

  void setListener(ObjectWrapper listener) throws RemoteException;

  void recordImpression() throws RemoteException;
}
