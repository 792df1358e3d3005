/*
 * Receives binder transactions for the video lifecycle callback interface named by its descriptor,
 * and dispatches codes 1 to 5 to the start, play, pause, end and mute handlers.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

/** com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks */
public abstract class VideoLifecycleStub extends AbstractSafeParcelStub implements VideoLifecycleCallbacks {
  public VideoLifecycleStub() {
    super("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel parcel, Parcel parcel2, int flags)
      throws RemoteException {
    switch (code) {
      case 1:
        onVideoStart();
        break;
      case 2:
        onVideoPlay();
        break;
      case 3:
        onVideoPause();
        break;
      case 4:
        onVideoEnd();
        break;
      case 5:
        // Code 5 carries one boolean and no further data. Unknown codes return false with no reply
        // written.
        boolean muted = ParcelHelper.readBoolean(parcel);
        ParcelHelper.enforceNoDataAvail(parcel);
        onVideoMute(muted);
        break;
      default:
        return false;
    }
    parcel2.writeNoException();
    return true;
  }
}
