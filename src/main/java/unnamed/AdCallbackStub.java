/*
 * Serves a loaded ad's details and actions to a remote caller without holding any state beyond
 * three final references. Ten getters are answered straight from contentProvider, getPlacement
 * returns the stored adUnitId, and getListenerWrapper plus the four action methods (destroy,
 * isLoaded, recordImpression, reportClick) go to delegate. Content data and event handling
 * therefore stay split between the two collaborators, and every call passes its arguments and
 * results through unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public final class AdCallbackStub extends AdCallbackBase {

    public final String adUnitId;
    public final AdListenerDelegate delegate;
    public final AdContentProvider contentProvider;

    public AdCallbackStub(String adUnitId, AdListenerDelegate adEventDelegate, AdContentProvider adContentProvider) {
        this.adUnitId = adUnitId;
        this.delegate = adEventDelegate;
        this.contentProvider = adContentProvider;
    }

    @Override
    public final AdChoicesInfo getAdChoicesInfo() throws RemoteException {
        return contentProvider.getAdChoicesInfo();
    }

    @Override
    public final RemoteObjectWrapper getCallbackWrapper() throws RemoteException {
        return contentProvider.getCallbackWrapper();
    }

    @Override
    public final Bundle getExtras() throws RemoteException {
        return contentProvider.getExtras();
    }

    @Override
    public final String getAdvertiser() throws RemoteException {
        return contentProvider.getAdvertiser();
    }

    @Override
    public final String getBody() throws RemoteException {
        return contentProvider.getBody();
    }

    @Override
    public final String getMediationClassName() throws RemoteException {
        return contentProvider.getMediationClassName();
    }

    @Override
    public final String getPlacement() throws RemoteException {
        // Placement is the ad unit id given at construction, not a value from contentProvider.
        return this.adUnitId;
    }

    @Override
    public final String getResponseId() throws RemoteException {
        return contentProvider.getResponseId();
    }

    @Override
    public final ImageAsset getIcon() throws RemoteException {
        return contentProvider.getIcon();
    }

    @Override
    public final List getImages() throws RemoteException {
        return contentProvider.getImages();
    }

    @Override
    public final AdInfo getVideoController() throws RemoteException {
        return contentProvider.getVideoController();
    }

    @Override
    public final RemoteObjectWrapper getListenerWrapper() throws RemoteException {
        // Wraps the delegate itself rather than a provider value, so the remote side gets a handle
        // to the same object that receives the action calls below.
        return ObjectWrapperFactory.wrap(this.delegate);
    }

    @Override
    public final void destroy() throws RemoteException {
        this.delegate.destroy();
    }

    @Override
    public final boolean isLoaded(Bundle bundle) throws RemoteException {
        // The Bundle goes to the delegate unchanged and its answer is returned as is;
        // recordImpression and reportClick follow the same rule.
        return this.delegate.isLoaded(bundle);
    }

    @Override
    public final void recordImpression(Bundle bundle) throws RemoteException {
        this.delegate.recordImpression(bundle);
    }

    @Override
    public final void reportClick(Bundle bundle) throws RemoteException {
        this.delegate.reportClick(bundle);
    }
}
