/*
 * Lets the router obtain its target: each call to a returns a new BoxAiCheckDetailFragment and
 * ignores the Context.
 */
package unnamed;

import android.content.Context;

import com.rentetia.modulecloudslice.module.check.BoxAiCheckDetailFragment;
import com.didi.drouter.store.IRouterProxy;

public class BoxAiCheckDetailRouterProxy implements IRouterProxy {
    @Override
    public Object a(Context context) {
        return new BoxAiCheckDetailFragment();
    }
}
