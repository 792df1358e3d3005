/*
 * Turns remote ad callbacks into calls on a local listener: where a callback carries a view or
 * native response, it is stored on the owner first, then the listener held by presenter is
 * notified. The listener is cast to AdLoadListener on every call, so presenter has to hold one.
 */
package unnamed;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.ads.internal.client.zze;

public final class ViewCallbackAdapter extends AdCallbackStub {
    public final AdViewOwner owner;
    public final ListenerHolder presenter;

    public ViewCallbackAdapter(AdViewOwner owner, ListenerHolder presenter, AdapterToken token) {
        this.owner = owner;
        this.presenter = presenter;
    }

    @Override
    public final void onViewAttached(RemoteObjectWrapper objectWrapper) throws RemoteException {
        // The wrapper is unwrapped and cast to View before being stored, so it has to wrap a View.
        View view = (View) ObjectWrapperFactory.unwrap(objectWrapper);
        AdViewOwner.setView(this.owner, view);
        ((AdLoadListener) this.presenter.listener).onLoaded();
    }

    @Override
    public final void onAdLoaded(zze zze) throws RemoteException {
        ((AdLoadListener) this.presenter.listener).onError(zze);
    }

    /**
     * Reports the message with a fixed code of 0.
     */
    @Override
    public final void onAdError(String str) throws RemoteException {
        ((AdLoadListener) this.presenter.listener).onErrorCode(0, str);
    }

    @Override
    public final void onNativeAdLoaded(NativeAdResponse response) throws RemoteException {
        // The response is stored on the owner before the listener is told loading finished.
        AdViewOwner.setAd(this.owner, response);
        ((AdLoadListener) this.presenter.listener).onLoaded();
    }
}
