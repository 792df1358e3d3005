/*
 * Runs the target's remote call only when the owner has a delegate, and logs a RemoteException
 * instead of propagating it.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallWrapper implements RemoteCallback {
    public final RemoteTarget target;
    public final RemoteOwner owner;

    public RemoteCallWrapper(RemoteOwner owner, RemoteTarget target) {
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void invokeRemote() {
        // Without a delegate the call is skipped with no log.
        if (RemoteOwner.getDelegate(this.owner) != null) {
            try {
                this.target.call();
            } catch (RemoteException e) {
                int i = LogTags.level;
                ErrorLog.error("#007 Could not call remote method.", e);
            }
        }
    }

}
