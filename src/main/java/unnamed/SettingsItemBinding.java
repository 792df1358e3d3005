/*
 * Generated binding for a sort-options layout built from four groups of container, icon and text
 * view, with no bound variables. mapBindings collects the root and twelve tagged views into a
 * thirteen-slot array, and the second constructor hands them to the parent with casts. dirtyFlags
 * tracks pending rebinds, and executeBindings only resets it since there are no expressions to
 * evaluate.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class SettingsItemBinding extends SortFilterBaseBinding {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    static {
        INCLUDES = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.scan_advanced_sort_cl, 1);
        sparseIntArray.put(R.id.scan_advanced_sort_recommend_iv, 2);
        sparseIntArray.put(R.id.scan_advance_sort_recommend_tv, 3);
        sparseIntArray.put(R.id.scan_advanced_sort_newest_cl, 4);
        sparseIntArray.put(R.id.scan_advanced_sort_mine_iv, 5);
        sparseIntArray.put(R.id.scan_advanced_sort_newest_tv, 6);
        sparseIntArray.put(R.id.scan_advanced_sort_big_brush_cl, 7);
        sparseIntArray.put(R.id.scan_advanced_sort_big_brush_iv, 8);
        sparseIntArray.put(R.id.scan_advance_sort_big_brush_tv, 9);
        sparseIntArray.put(R.id.scan_advanced_sort_hardened_without_support_cl, 10);
        sparseIntArray.put(R.id.scan_advanced_sort_hardened_without_support_iv, 11);
        sparseIntArray.put(R.id.scan_advanced_sort_hardened_without_support_tv, 12);
    }

    public SettingsItemBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots hold the root at index 0 and the twelve IDs of the static table at 1 to
        // 12.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    public SettingsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slot 7 goes second and
        // slot 3 twelfth, so changing either side without the other wires the wrong view to a
        // field.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[7], (LinearLayoutCompat) bindings[0], (AppCompatImageView) bindings[2], (AppCompatImageView) bindings[8], (ConstraintLayout) bindings[4], (AppCompatImageView) bindings[5], (AppCompatTextView) bindings[6], (ConstraintLayout) bindings[10], (AppCompatImageView) bindings[11], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[9]);
        // -1 sets every dirty bit so nothing counts as bound yet; invalidateAll then replaces it
        // with 1.
        this.dirtyFlags = -1L;
        // Clearing the root's tag stops it being read as a binding tag before setRootTag attaches
        // this binding to the root view.
        this.scanAdvancedSortLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Locked like the writers in invalidateAll and executeBindings, so the check sees a
            // finished update.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 1 is enough because the binding has no variables with bits of their
            // own.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing to 0 is all a rebind does, after which hasPendingBindings returns false.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        // Returns true for every variable ID while storing nothing.
        return true;
    }
}
