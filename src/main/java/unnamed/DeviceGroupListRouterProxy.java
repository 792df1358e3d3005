/*
 * Creates a new DeviceGroupListFragment on every call to a, without using the supplied context.
 */
package unnamed;

import android.content.Context;

import com.rentetia.moduledevices.module.group.DeviceGroupListFragment;
import com.didi.drouter.store.IRouterProxy;

public class DeviceGroupListRouterProxy implements IRouterProxy {
    @Override
    public Object a(Context context) {
        return new DeviceGroupListFragment();
    }
}
