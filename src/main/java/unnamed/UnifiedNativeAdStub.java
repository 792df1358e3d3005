/*
 * Serves a unified native ad over Binder by mapping each transaction code to one method of the ad.
 * Getters send their value back in the reply, setters first unpack a listener binder, and event
 * calls first unpack a Bundle. Each code from 2 to 33 is handled, and any other returns false.
 * Every reply begins with writeNoException so the caller can read a status before any payload, and
 * call data must be read in the order the caller wrote it.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class UnifiedNativeAdStub extends BinderStub implements RemoteNativeAd {
  public UnifiedNativeAdStub() {
    super("com.google.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    // Each getter case calls the method, writes the no-exception marker, then writes the value.
    // Writing the value first would break the caller's read order.
    switch (code) {
      case 2: {
        String headline = getHeadline();
        reply.writeNoException();
        reply.writeString(headline);
        return true;
      }
      case 3: {
        List images = getImages();
        reply.writeNoException();
        // writeList encodes each element with Parcel's generic value encoding, so every element
        // must be a type Parcel can write.
        reply.writeList(images);
        return true;
      }
      case 4: {
        String callToAction = getCallToAction();
        reply.writeNoException();
        reply.writeString(callToAction);
        return true;
      }
      case 5: {
        AdChoicesInfo adChoicesInfo = getAdChoicesInfo();
        reply.writeNoException();
        // Interface results are written with ParcelHelper.writeInterface rather than as plain
        // values.
        ParcelHelper.writeInterface(reply, adChoicesInfo);
        return true;
      }
      case 6: {
        String body = getBody();
        reply.writeNoException();
        reply.writeString(body);
        return true;
      }
      case 7: {
        String price = getPrice();
        reply.writeNoException();
        reply.writeString(price);
        return true;
      }
      case 8: {
        double starRating = getStarRating();
        reply.writeNoException();
        reply.writeDouble(starRating);
        return true;
      }
      case 9: {
        String store = getStore();
        reply.writeNoException();
        reply.writeString(store);
        return true;
      }
      case 10: {
        String adapterCreator = getMediationAdapterClassName();
        reply.writeNoException();
        reply.writeString(adapterCreator);
        return true;
      }
      case 11: {
        AdInfoHandle adInfo = getAdInfo();
        reply.writeNoException();
        ParcelHelper.writeInterface(reply, adInfo);
        return true;
      }
      case 12: {
        String advertiser = getAdvertiser();
        reply.writeNoException();
        reply.writeString(advertiser);
        return true;
      }
      case 13:
        // Release, reset, stop and destroy take no arguments and reply with the status only.
        release();
        reply.writeNoException();
        return true;
      case 14: {
        IconHandle icon = getIcon();
        reply.writeNoException();
        ParcelHelper.writeInterface(reply, icon);
        return true;
      }
      case 15: {
        // The Bundle is read first, then checkFullyRead confirms nothing is left unread before the
        // ad sees the event.
        Bundle touchInfo = (Bundle) ParcelHelper.readTyped(data, Bundle.CREATOR);
        ParcelHelper.checkFullyRead(data);
        reportTouch(touchInfo);
        reply.writeNoException();
        return true;
      }
      case 16: {
        Bundle clickInfo = (Bundle) ParcelHelper.readTyped(data, Bundle.CREATOR);
        ParcelHelper.checkFullyRead(data);
        boolean handled = handleClick(clickInfo);
        reply.writeNoException();
        // Booleans travel as an int, 1 for true and 0 for false.
        reply.writeInt(handled ? 1 : 0);
        return true;
      }
      case 17: {
        Bundle impressionInfo = (Bundle) ParcelHelper.readTyped(data, Bundle.CREATOR);
        ParcelHelper.checkFullyRead(data);
        trackImpression(impressionInfo);
        reply.writeNoException();
        return true;
      }
      case 18: {
        ObjectWrapper adWrapper = getAdWrapper();
        reply.writeNoException();
        ParcelHelper.writeInterface(reply, adWrapper);
        return true;
      }
      case 19: {
        ObjectWrapper contentWrapper = getContentWrapper();
        reply.writeNoException();
        ParcelHelper.writeInterface(reply, contentWrapper);
        return true;
      }
      case 20: {
        Bundle extras = getExtras();
        reply.writeNoException();
        // Extras are written as a Parcelable through ParcelHelper, unlike the interface results.
        ParcelHelper.writeParcelable(reply, extras);
        return true;
      }
      case 21: {
        // A null binder passes null to the setter. A binder from this process is used directly,
        // and a remote one is wrapped in UnconfirmedClickListenerProxy.
        IBinder binder = data.readStrongBinder();
        UnconfirmedClickListener listener;
        if (binder == null) {
          listener = null;
        } else {
          IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IUnconfirmedClickListener");
          listener = localInterface instanceof UnconfirmedClickListener
              ? (UnconfirmedClickListener) localInterface
              : new UnconfirmedClickListenerProxy(binder);
        }
        ParcelHelper.checkFullyRead(data);
        setUnconfirmedClickListener(listener);
        reply.writeNoException();
        return true;
      }
      case 22:
        resetState();
        reply.writeNoException();
        return true;
      case 23: {
        List muteThisAdReasons = getMuteThisAdReasons();
        reply.writeNoException();
        reply.writeList(muteThisAdReasons);
        return true;
      }
      case 24: {
        int hasCustomMute = hasCustomMuteThisAdReasons() ? 1 : 0;
        reply.writeNoException();
        ClassLoader classLoader = ParcelHelper.classLoader;
        reply.writeInt(hasCustomMute);
        return true;
      }
      case 25: {
        // The paid-event, ad and video listeners are each resolved by their matching stub's
        // asInterface, which turns the raw binder into a listener.
        PaidEventListener paidEventListener = PaidEventListenerStub.asInterface(data.readStrongBinder());
        ParcelHelper.checkFullyRead(data);
        setPaidEventListener(paidEventListener);
        reply.writeNoException();
        return true;
      }
      case 26: {
        AdListenerProxy adListener = AdListenerStub.asInterface(data.readStrongBinder());
        ParcelHelper.checkFullyRead(data);
        setAdListener(adListener);
        reply.writeNoException();
        return true;
      }
      case 27:
        stopPlayback();
        reply.writeNoException();
        return true;
      case 28:
        destroy();
        reply.writeNoException();
        return true;
      case 29: {
        MediaContent2 mediaContent = getMediaContent();
        reply.writeNoException();
        ParcelHelper.writeInterface(reply, mediaContent);
        return true;
      }
      case 30: {
        int muted = isMuted() ? 1 : 0;
        reply.writeNoException();
        ClassLoader classLoader = ParcelHelper.classLoader;
        reply.writeInt(muted);
        return true;
      }
      case 31: {
        VideoController videoController = getVideoController();
        reply.writeNoException();
        ParcelHelper.writeInterface(reply, videoController);
        return true;
      }
      case 32: {
        VideoListener videoListener = VideoListenerStub.asInterface(data.readStrongBinder());
        ParcelHelper.checkFullyRead(data);
        setVideoListener(videoListener);
        reply.writeNoException();
        return true;
      }
      case 33: {
        Bundle clickBundle = (Bundle) ParcelHelper.readTyped(data, Bundle.CREATOR);
        ParcelHelper.checkFullyRead(data);
        reportClick(clickBundle);
        reply.writeNoException();
        return true;
      }
      default:
        // Unknown codes, including 1, report the transaction as not handled.
        return false;
    }
  }
}
