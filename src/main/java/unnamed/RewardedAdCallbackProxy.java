/*
 * A Binder proxy that forwards each rewarded-ad callback to a remote object as one transaction
 * with its own code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class RewardedAdCallbackProxy extends RemoteProxyBase implements RewardedAdCallback {
  public RewardedAdCallbackProxy(IBinder iBinder) {
    // The descriptor must match the one the remote side checks, or the transactions are rejected
    // there.
    super(iBinder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCallback");
  }

  @Override
  public final void onAdClicked() throws RemoteException {
    // Codes run from 1 for opened to 7 for clicked and must match the remote side's numbering.
    transact(7, obtainParcel());
  }

  @Override
  public final void onAdClosed() throws RemoteException {
    transact(2, obtainParcel());
  }

  @Override
  public final void onAdOpened() throws RemoteException {
    transact(1, obtainParcel());
  }

  @Override
  public final void onAdFailedToShow(zze zze) throws RemoteException {
    Parcel parcel = obtainParcel();
    // The argument is written into the parcel before the transaction sends it.
    Parcels.writeParcelable(parcel, zze);
    transact(5, parcel);
  }

  @Override
  public final void onUserEarnedReward(RewardItem rewardItem) throws RemoteException {
    Parcel parcel = obtainParcel();
    Parcels.writeStrongInterface(parcel, rewardItem);
    transact(3, parcel);
  }

  @Override
  public final void onAdFailedToShowWithCode(int value) throws RemoteException {
    Parcel parcel = obtainParcel();
    parcel.writeInt(value);
    transact(4, parcel);
  }

  @Override
  public final void onAdImpression() throws RemoteException {
    transact(6, obtainParcel());
  }
}
