/*
 * Concrete data binding for a layout whose root and nine child views are found by id and handed to
 * the FilterBottomSheetBinding base. It declares no bindable variables: setVariable reports every
 * id as handled, field changes are ignored, and executeBindings only clears the dirty flags, so
 * rebinding changes no view.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public class GroupItemBindingImpl extends FilterBottomSheetBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 holds the root, so the ids fill
     * slots 1 to 9.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    public final ConstraintLayout rootLayout;
    public long dirtyFlags;

    static {
        viewIdMap.put(2131364340, 1);
        viewIdMap.put(2131364450, 2);
        viewIdMap.put(2131364343, 3);
        viewIdMap.put(2131364470, 4);
        viewIdMap.put(2131364109, 5);
        viewIdMap.put(2131364342, 6);
        viewIdMap.put(2131364451, 7);
        viewIdMap.put(2131364110, 8);
        viewIdMap.put(2131363423, 9);
    }

    public GroupItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots cover the root plus nine mapped views; no included layouts are declared.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIdMap));
    }

    public GroupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order the base constructor expects, not in slot order, starting
        // with slot 9; the local field count is 0 because nothing is observed.
        super(bindingComponent, root, 0, (AppCompatTextView)bindings[9], (AppCompatImageView)bindings[5], (AppCompatImageView)bindings[8], (LinearLayout)bindings[1], (LinearLayout)bindings[6], (LinearLayout)bindings[3], (AppCompatTextView)bindings[2], (AppCompatTextView)bindings[7], (AppCompatTextView)bindings[4]);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int variableId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int fieldId, Object object) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }
}
