/*
 * Binder interface, since it extends IInterface, for a native ad served from another process.
 * Getters expose the ad's text, images, rating and media, and the Bundle-taking methods report
 * view, impression and click events back to it.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AdServiceInterface extends IInterface {
    String getHeadline() throws RemoteException;

    List getImages() throws RemoteException;

    String getBody() throws RemoteException;

    AdMediaContent getMediaContent() throws RemoteException;

    WrappedObject getMainImage() throws RemoteException;

    String getCallToAction() throws RemoteException;

    double getStarRating() throws RemoteException;

    String getStore() throws RemoteException;

    String getPrice() throws RemoteException;

    AdChoicesData getAdChoicesInfo() throws RemoteException;

    WrappedObject getIcon() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    void destroy() throws RemoteException;

    AdVideoController getVideoController() throws RemoteException;

    void trackView(Bundle bundle) throws RemoteException;

    void recordImpression(Bundle bundle) throws RemoteException;

    /**
     * Returns the remote side's boolean answer for the click bundle; every method here declares
     * RemoteException for a failed binder call.
     */
    boolean handleClick(Bundle bundle) throws RemoteException;

    String getAdvertiser() throws RemoteException;
}
