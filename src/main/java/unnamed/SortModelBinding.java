/*
 * Binding for a sort model layout that declares no variables and observes nothing. Ids map four
 * inner views into the bindings array; index 0 is the frame layout kept here, and indices 1 to 4
 * go to GcodeParamsBinding. The dirty flag only records pending invalidation, which
 * executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class SortModelBinding extends GcodeParamsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Keys are view ids and values are their indices in the array filled by mapBindings, whose
        // size is 5 to fit indices 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rentetia.baselibrary.R.id.fl, 1);
        sViewsWithIds.put(com.rentetia.baselibrary.R.id.m_model_cardview, 2);
        sViewsWithIds.put(com.rentetia.baselibrary.R.id.sortModelResetTv, 3);
        sViewsWithIds.put(com.rentetia.baselibrary.R.id.sortModelConfirmTv, 4);
    }
    public final FrameLayout frameLayout;

    public SortModelBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public SortModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observable slots. bindings[4] (the confirm view) is passed before
        // bindings[3] (the reset view) to fit the superclass parameter order; swapping them would
        // exchange the two text views.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (CardView) bindings[2]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[3]
            );
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Reports true for every id without storing anything.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, clearing the flags is all a pass does; after the first pass
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
