/*
 * Wraps an nfo source and returns the View its a() gives; zzb returns that same View as an Object.
 */
package unnamed;

import android.view.View;

public final class ViewSupplier implements m1s {

    public final nfo source;

    public ViewSupplier(nfo source) {
        this.source = source;
    }

    /**
     * 从支持对象中获取 View。
     */
    public final View getView() {
        return source.a();
    }

    @Override
    public final Object zzb() {
        return getView();
    }
}
