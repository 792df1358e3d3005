package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** A binder interface that receives a result {@link Bundle}. */
public interface ResultCallback6 extends IInterface {

  /**
   * Binder call that throws RemoteException when the remote process dies or the transaction fails.
   */
  void onResult(Bundle resolution) throws RemoteException;
}
