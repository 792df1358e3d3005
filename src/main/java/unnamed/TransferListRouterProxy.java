/*
 * Creates a new TransferListFragment on every call to a, without using the supplied context.
 */
package unnamed;

import android.content.Context;

import com.rentetia.moduleuser.module.follow.TransferListFragment;
import com.didi.drouter.store.IRouterProxy;

public class TransferListRouterProxy implements IRouterProxy {
    @Override
    public Object a(Context context) {
        return new TransferListFragment();
    }
}
