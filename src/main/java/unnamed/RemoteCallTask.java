/*
 * Asks a remote service to deliver a result to the callback, and hands the callback null when the
 * call fails.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallTask extends RemoteTask {

    public final RemoteClient client;
    public final ResultCallback callback;


    public RemoteCallTask(RemoteClient client, ResultCallback callback) {
        super(client, true);
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void execute() throws RemoteException {
        Checks.checkNotNull(RemoteClient.getService(client)).requestResult(callback);
    }

    @Override
    public final void onFailure() {
        // A failure still answers the callback, with null as the result.
        callback.onResult(null);
    }
}
