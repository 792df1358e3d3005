/*
 * Data-binding class for a layout with no bound expressions. The static table maps thirteen view
 * ids to slots 1 to 13. mapBindings fills a 14-slot array whose slot 0 is the root
 * ConstraintLayout, and the three-argument constructor passes those views to the superclass. The
 * only state is one dirty-flag word, guarded by the object lock. setVariable returns true for
 * every variable id, and onFieldChange never reports a change.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulecloudslice.R;

public class VaseModeBinding extends VaseModeLayoutBinding {
    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each slot number here must match the cast applied to bindings[slot] in the
        // three-argument constructor. For example, flatGroup sits at 13 and is read there as a
        // Group.
        sparseIntArray.put(R.id.retractionTitleTv, 1);
        sparseIntArray.put(R.id.vaseModeResetIv, 2);
        sparseIntArray.put(R.id.retractionTv, 3);
        sparseIntArray.put(R.id.unitTextTv1, 4);
        sparseIntArray.put(R.id.vaseTipsTv, 5);
        sparseIntArray.put(R.id.line1, 6);
        sparseIntArray.put(R.id.retractionGroup, 7);
        sparseIntArray.put(R.id.flatTitleTv, 8);
        sparseIntArray.put(R.id.flatResetIv, 9);
        sparseIntArray.put(R.id.flatTipsTv, 10);
        sparseIntArray.put(R.id.flatTv, 11);
        sparseIntArray.put(R.id.unitTextTv2, 12);
        sparseIntArray.put(R.id.flatGroup, 13);
    }

    public VaseModeBinding(DataBindingComponent bindingComponent, View root) {
        // The array length 14 covers the root at slot 0 plus the thirteen ids in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    // Reports whether any bindings are still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field ever causes a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Nothing is stored, and true is returned whatever the id.
        return true;
    }

    // Executes the bindings by clearing the dirty flags; this layout has no bound expressions.
    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public VaseModeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, not slot order: slot 13 comes
        // first and slot 9 second. A cast that does not match the inflated view's type throws
        // ClassCastException during construction. The 0 is the local field count.
        super(bindingComponent, root, 0, (Group) bindings[13], (AppCompatImageView) bindings[9], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[11], (View) bindings[6], (Group) bindings[7], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[4], (AppCompatImageView) bindings[12], (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[5]);
        // All bits are set here; invalidateAll() below then replaces them with 1.
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        // The root's tag is cleared, and setRootTag then associates the root view with this
        // binding.
        constraintLayout.setTag(null);
        setRootTag(root);
        // This call must come after the fields are assigned, because the rebind it requests can
        // run executeBindings.
        invalidateAll();
    }
}
