/*
 * Data-binding base for a layout whose only named view is a RecyclerView; the constructor passes
 * component, root and field count to ViewDataBinding and stores the list.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends androidx.databinding.ViewDataBinding {
    public final RecyclerView recyclerView;

    public RecyclerListBinding(Object bindingComponent, View root, int i, RecyclerView recyclerView) {
        super(bindingComponent, root, i);
        this.recyclerView = recyclerView;
    }
}
