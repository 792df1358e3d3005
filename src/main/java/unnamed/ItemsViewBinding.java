/*
 * Abstract data-binding holder for a layout with two text labels and a RecyclerView. The
 * constructor hands the binding component, root view and local field count to ViewDataBinding and
 * keeps the three views for direct access.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemsViewBinding extends ViewDataBinding {
    public final AppCompatTextView primaryLabel;
    public final AppCompatTextView secondaryLabel;
    public final RecyclerView itemList;

    public ItemsViewBinding(Object bindingComponent, View root,
                                 int localFieldCount, AppCompatTextView primaryLabel,
                                 AppCompatTextView secondaryLabel, RecyclerView itemList) {
        super(bindingComponent, root, localFieldCount);
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.itemList = itemList;
    }
}
