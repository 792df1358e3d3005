/*
 * Follows the usual AIDL stub pattern for IUpdateUrlsCallback.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class UpdateUrlsCallbackStub extends BinderStub implements IUpdateUrlsCallback {
   /**
    * Returns null for a null binder. If the binder lives in this process and implements the
    * interface, it returns that local object; otherwise it returns a proxy that forwards calls
    * over the binder.
    */
   public static IUpdateUrlsCallback asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.query.IUpdateUrlsCallback");
         return iInterface instanceof IUpdateUrlsCallback ? (IUpdateUrlsCallback)iInterface : new UpdateUrlsCallbackProxy(binder);
      }
   }

   protected UpdateUrlsCallbackStub() {
      super(null);
   }
}
