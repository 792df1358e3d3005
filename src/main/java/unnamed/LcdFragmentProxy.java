/*
 * Router proxy whose a(Context) returns a new LCDDetailFragment on every call without using the
 * context.
 */
package unnamed;

import android.content.Context;

import com.rentetia.moduledevices.module.lcd.LCDDetailFragment;
import com.didi.drouter.store.IRouterProxy;

public class LcdFragmentProxy implements IRouterProxy {
    @Override
    public Object a(Context context) {
        return new LCDDetailFragment();
    }
}
