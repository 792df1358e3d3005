/*
 * Data binding class for a layout made of a root ConstraintLayout and two image views. It binds no
 * variables, so its only work is the dirty flag that tells the framework whether a rebind is
 * pending.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.m.group.R;

public class CrownModelItemBinding extends CrownModelItemBindingBase {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two image view ids to slots 1 and 2 of the bindings array. Slot 0 holds the root,
     * so the array needs 3 slots, which is the count passed to mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.crownIv, 1);
        sViewsWithIds.put(R.id.modelThumbIv, 2);
    }
    // views
    public final ConstraintLayout rootLayout;

    /**
     * -1 sets every dirty bit until the constructor's call to invalidateAll() resets the flags to 1.
     */
    public long mDirtyFlags = -1L;

    public CrownModelItemBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public CrownModelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0 
            , (AppCompatImageView) bindings[1]
            , (AppCompatImageView) bindings[2]
            );
        // The tag on the root layout is cleared before setRootTag ties the root view to this
        // binding.
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
                // With no variables there is nothing to write to views. Clearing the flag is what
                // makes hasPendingBindings return false afterwards.
                mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit is used; invalidateAll() sets it before calling requestRebind().
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFlag, Object obj, int index) {
        // Returns false for every change, since no observable fields are bound.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as accepted without storing the value.
        return true;
    }
}
