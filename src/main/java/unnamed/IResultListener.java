/*
 * Binder interface that hands back a RemoteService result and may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IResultListener extends IInterface
{
	void notifyResult(RemoteService result) throws RemoteException;
}
