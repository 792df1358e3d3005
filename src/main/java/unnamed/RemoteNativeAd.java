/*
 * Binder interface, extending IInterface, through which a native ad object is queried and driven
 * remotely, so every method may throw RemoteException. It exposes the ad's text and price assets,
 * star rating, icon and images, media content, video state and wrapped views. It reports touches,
 * clicks and impressions as Bundles and accepts listeners for ad, paid, media content and video
 * events. Its destroy and release calls end the object's life.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface RemoteNativeAd extends IInterface {
    double getStarRating() throws RemoteException;

    VideoController getVideoController() throws RemoteException;

    void reportTouch(Bundle bundle) throws RemoteException;

    void destroy() throws RemoteException;

    void setPaidEventListener(PaidEventListener paidEventListener) throws RemoteException;

    void reportClick(Bundle bundle) throws RemoteException;

    /**
     * Unlike reportClick, this returns a boolean result from the remote side.
     */
    boolean handleClick(Bundle bundle) throws RemoteException;

    ImageAsset getIcon() throws RemoteException;

    AdChoicesInfo getAdChoicesInfo() throws RemoteException;

    String getHeadline() throws RemoteException;

    void setMediaContentListener(MediaContentListener mediaContentListener) throws RemoteException;

    void setVideoListener(VideoListener videoListener) throws RemoteException;

    MediaContent2 getMediaContent() throws RemoteException;

    ObjectWrapper getMediaView() throws RemoteException;

    ObjectWrapper getAdChoicesView() throws RemoteException;

    String getBody() throws RemoteException;

    String getCallToAction() throws RemoteException;

    void trackImpression(Bundle bundle) throws RemoteException;

    String getAdvertiser() throws RemoteException;

    String getStore() throws RemoteException;

    String getPrice() throws RemoteException;

    /**
     * Raw List, so its elements are untyped and callers must cast them.
     */
    List getImages() throws RemoteException;

    void cancelUnconfirmedClick() throws RemoteException;

    void setAdListener(AdListenerProxy adListener) throws RemoteException;

    boolean hasVideoContent() throws RemoteException;

    void resetState() throws RemoteException;

    boolean isMuted() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    AdInfo getAdInfo() throws RemoteException;

    String getMediationAdapterClassName() throws RemoteException;

    List getAvailableAssets() throws RemoteException;

    void release() throws RemoteException;
}
