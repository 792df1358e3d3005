/*
 * Abstract data binding for an item layout that holds an image view, a frame, a nested item
 * binding, a divider and a linear layout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class BaseItemBinding extends ViewDataBinding {
    public final AppCompatImageView iv;
    public final FrameLayout fl;
    public final IncludedItemBinding innerBinding;
    public final View divider;
    public final LinearLayout ll;

    /**
     * Passes obj, root and i to the data-binding base unchanged and keeps each view, so subclasses
     * can reach them directly.
     */
    public BaseItemBinding(Object obj, View root, int i, AppCompatImageView iv, FrameLayout fl, IncludedItemBinding innerBinding, View divider, LinearLayout ll) {
        super(obj, root, i);
        this.iv = iv;
        this.fl = fl;
        this.innerBinding = innerBinding;
        this.divider = divider;
        this.ll = ll;
    }
}
