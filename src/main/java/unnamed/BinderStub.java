/*
 * A Binder that is its own IInterface, so asBinder returns this same object.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class BinderStub extends Binder implements IInterface {
    public BinderStub() {
    }

    public IBinder asBinder() {
        return this;
    }
}
