/*
 * Receives Binder transactions for a native ad view delegate and turns each transaction code into
 * a call on the NativeAdViewDelegate methods that a subclass implements. The constructor registers
 * the interface descriptor with the base stub. asInterface gives callers either the local object
 * or a proxy. Each case reads its arguments in the order the sender wrote them, checks the parcel
 * for leftover data, calls the method, and writes the no-exception header before any result.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NativeAdViewDelegateStub extends AbstractSafeParcelStub implements NativeAdViewDelegate {
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1: {
                // The name is read before the binder because the sender writes them in that order;
                // swapping the reads would misparse the parcel.
                String name = data.readString();
                RemoteObjectWrapper view = RemoteObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.enforceNoDataAvail(data);
                setAssetView(name, view);
                reply.writeNoException();
                break;
            }
            case 2: {
                String name = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
                // The view is looked up only after the parcel check, and it is written after the
                // no-exception header so the caller reads the header first.
                RemoteObjectWrapper view = getAssetView(name);
                reply.writeNoException();
                ParcelHelper.writeInterface(reply, view);
                break;
            }
            case 3: {
                RemoteObjectWrapper wrapper = RemoteObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.enforceNoDataAvail(data);
                setNativeAd(wrapper);
                reply.writeNoException();
                break;
            }
            case 4:
                // This code takes no arguments, so nothing is read from the parcel before destroy.
                destroy();
                reply.writeNoException();
                break;
            case 5: {
                // Arguments are read and ignored.
                RemoteObjectWrapper.Stub.asInterface(data.readStrongBinder());
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
                reply.writeNoException();
                break;
            }
            case 6: {
                RemoteObjectWrapper wrapper = RemoteObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.enforceNoDataAvail(data);
                setClickConfirmingView(wrapper);
                reply.writeNoException();
                break;
            }
            case 7: {
                RemoteObjectWrapper wrapper = RemoteObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.enforceNoDataAvail(data);
                setImageScaleType(wrapper);
                reply.writeNoException();
                break;
            }
            case 8: {
                // The binder is converted by hand: null stays null, a local object that is a
                // MediaContentDelegate is used directly, and any other binder is wrapped in a
                // MediaContentProxy.
                IBinder binder = data.readStrongBinder();
                MediaContentDelegate mediaContent;
                if (binder == null) {
                    mediaContent = null;
                } else {
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IMediaContent");
                    mediaContent = localInterface instanceof MediaContentDelegate ? (MediaContentDelegate) localInterface : new MediaContentProxy(binder);
                }
                ParcelHelper.enforceNoDataAvail(data);
                setMediaContent(mediaContent);
                reply.writeNoException();
                break;
            }
            case 9: {
                RemoteObjectWrapper wrapper = RemoteObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelHelper.enforceNoDataAvail(data);
                setMediaView(wrapper);
                reply.writeNoException();
                break;
            }
            default:
                return false;
        }
        return true;
    }

    public NativeAdViewDelegateStub() {
        // The descriptor string links this stub to the interface name that proxies send and that
        // asInterface queries.
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    public static NativeAdViewDelegate asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns the object only when it lives in this process and matches
        // the descriptor; in every other case calls go through a new NativeAdViewDelegateProxy.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
        return localInterface instanceof NativeAdViewDelegate ? (NativeAdViewDelegate) localInterface : new NativeAdViewDelegateProxy(iBinder);
    }
}
