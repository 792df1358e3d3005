/*
 * Binding for a model-storage screen whose layout has no binding expressions. It maps eight views,
 * the root plus seven id-mapped ones, into typed superclass fields, observes nothing, and each
 * bind pass merely clears the dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rentetia.baselibrary.weight.CustomViewPager;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment2;
import com.rentetia.modulemodel.R;
import androidx.databinding.DataBindingComponent;

public  class ModelStorageBinding extends FragmentModelStorageBinding {

    public static final ViewDataBinding.IncludedLayouts mIncludes;
    public static final SparseIntArray mViewsWithIds;
    static {
        mIncludes = null;
        // There are no included layouts; ids map to slots 1 to 7, and slot 0 is the root layout.
        mViewsWithIds = new SparseIntArray();
        mViewsWithIds.put(R.id.model_storage_empty_layout, 1);
        mViewsWithIds.put(R.id.topline, 2);
        mViewsWithIds.put(R.id.tabSegmentFl, 3);
        mViewsWithIds.put(R.id.tabSegment, 4);
        mViewsWithIds.put(R.id.sortBtn, 5);
        mViewsWithIds.put(R.id.customViewPager, 6);
        mViewsWithIds.put(R.id.viewPager, 7);
    }

    public long mDirtyFlags = -1L;

    public ModelStorageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, mIncludes, mViewsWithIds));
    }
    public ModelStorageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no locally observed fields, matching onFieldChange, which rejects every
        // change.
        super(bindingComponent, root, 0
                , (CustomViewPager) bindings[6]
                , (View) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (AppCompatImageView) bindings[5]
                , (QMUISmoothTagSegment2) bindings[4]
                , (ConstraintLayout) bindings[3]
                , (Space) bindings[2]
                , (ViewPager2) bindings[7]
        );
        // Only the root carries a binding tag to clear.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because no view depends on any input.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        // Reports every variable id as handled without storing it.
        return true;
    }

    @Override
    public void executeBindings() {
        // No view is written; clearing the flags only makes hasPendingBindings return false.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
