/*
 * Drouter proxy whose a method ignores the context and returns a new BoxQRCodeInfoFragment on
 * every call.
 */
package unnamed;

import android.content.Context;

import com.rentetia.moduledevices.module.add.BoxQRCodeInfoFragment;
import com.didi.drouter.store.IRouterProxy;

public class BoxQRCodeInfoRouterProxy implements IRouterProxy {
    @Override
    public Object a(Context context) {
        return new BoxQRCodeInfoFragment();
    }
}
