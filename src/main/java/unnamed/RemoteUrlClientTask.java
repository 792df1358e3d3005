/*
 * Runs one request against a remote service, either a URL fetch or a lookup by cache key, and
 * delivers the outcome through resultFuture. A start method picks the mode, records the input and
 * connects. onConnected then sends the matching service call once, and connection or call failures
 * settle the future with zzdxc(1).
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzbuo;
import com.google.android.gms.internal.ads.zzdxc;

public final class RemoteUrlClientTask extends RemoteClientTask
{
    /**
     * 1 before any start, 2 for a URL fetch, 3 for a cache key fetch; nothing in this class sets
     * it back to 1.
     */
    public int state;
    public String cacheKey;
    
    public RemoteUrlClientTask(final Context context) {
        this.state = 1;
        final Looper looper = ConfigManager2.getThreadProvider().getLooper();
        this.client = new RemoteServiceClient(context, looper, this, this);
    }
    
    public final Deferred startRemoteFetch(final zzbuo zzbuo) {
        synchronized (this.lock) {
            // Calling the other start method first locks in the mode: after startCacheKeyFetch,
            // state 3 makes this return a deferred already failed with zzdxc(2).
            if (this.state != 1 && this.state != 2) {
                return DeferredOps.failed((Exception)new zzdxc(2));
            }
            // A repeated call in the same mode returns the existing future without reconnecting or
            // replacing the request.
            if (this.started) {
                return this.resultFuture;
            }
            this.state = 2;
            this.started = true;
            this.request = zzbuo;
            this.client.connect();
            this.resultFuture.addListener(this::onResultSettled, ExecutorTypes.callbackExecutor);
            return this.resultFuture;
        }
    }
    
    public final Deferred startCacheKeyFetch(final String cacheKey) {
        synchronized (this.lock) {
            if (this.state != 1 && this.state != 3) {
                return DeferredOps.failed((Exception)new zzdxc(2));
            }
            if (this.started) {
                return this.resultFuture;
            }
            this.state = 3;
            this.started = true;
            this.cacheKey = cacheKey;
            this.client.connect();
            this.resultFuture.addListener(this::onResultSettled, ExecutorTypes.callbackExecutor);
            return this.resultFuture;
        }
    }
    
    @Override
    public final void onConnected(final Bundle bundle) {
        synchronized (this.lock) {
            // Stops a second onConnected from sending the request twice.
            if (this.connected) {
                return;
            }
            this.connected = true;
            try {
                if (this.state == 2) {
                    // USE_RESULT_CALLBACK chooses between a callback built on resultFuture and the
                    // request, and one built on this task.
                    this.client.getService().fetchUrl(this.request, ((Boolean)FlagProvider.getInstance().getValue(ConfigFlags.USE_RESULT_CALLBACK)).booleanValue() ? new DeferredResultCallback(this.resultFuture, this.request) : new TaskResultCallback(this));
                }
                else if (this.state == 3) {
                    this.client.getService().fetchByCacheKey(this.cacheKey, ((Boolean)FlagProvider.getInstance().getValue(ConfigFlags.USE_RESULT_CALLBACK)).booleanValue() ? new DeferredResultCallback(this.resultFuture, this.request) : new TaskResultCallback(this));
                }
                else {
                    // A state other than 2 or 3 has no request to send, so the future fails.
                    this.resultFuture.setException((Throwable)new zzdxc(1));
                }
            }
            catch (RemoteException | IllegalArgumentException ex2) {
                this.resultFuture.setException((Throwable)new zzdxc(1));
            }
            catch (Throwable t) {
                ConfigManager2.getErrorReporter().report(t, "RemoteUrlAndCacheKeyClientTask.onConnected");
                this.resultFuture.setException((Throwable)new zzdxc(1));
            }
        }
    }
    
    @Override
    public final void onConnectionFailed(final ConnectionResult connectionResult) {
        final int logLevel = LogSettings.level;
        Logger2.log("Cannot connect to remote service, fallback to local instance.");
        // Settles the future with the same zzdxc(1) used for call failures.
        this.resultFuture.setException((Throwable)new zzdxc(1));
    }
}
