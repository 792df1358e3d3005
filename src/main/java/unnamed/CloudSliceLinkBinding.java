/*
 * Concrete data binding for a cloud-slice link layout that binds no variables and observes no
 * fields. A static table maps eight view ids to slots 1 to 8 of the array that
 * ViewDataBinding.mapBindings fills, and slot 0 holds the root layout. The second constructor
 * hands those slots to PrintFileShowNameBinding, then tags the root and invalidates. Dirty state
 * lives in mDirtyFlags and is guarded by this object's lock.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.modulecloudslice.R;

public class CloudSliceLinkBinding extends PrintFileShowNameBinding {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1, so a rebind is reported as pending before the first executeBindings;
     * invalidateAll sets it to 1 and executeBindings resets it to 0.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mRoot;

    public CloudSliceLinkBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree into a 9-element array, so that size must stay one more
        // than the highest slot in sViewsWithIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    public CloudSliceLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the superclass parameter order, not slot order: 5 (file show name), 1, 4, 2,
        // 3, 6, 7, then 8 as the Flow.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[5]
                , (ConstraintLayout) bindings[1]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[7]
                , (Flow) bindings[8]
        );
        mRoot = (ConstraintLayout) bindings[0];
        mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.m_cs_link_model, 1);
        sViewsWithIds.put(R.id.m_cs_textview1, 2);
        sViewsWithIds.put(R.id.m_cs_textview2, 3);
        sViewsWithIds.put(R.id.m_cs_link_model_choose, 4);
        sViewsWithIds.put(R.id.m_cs_file_show_name, 5);
        sViewsWithIds.put(R.id.m_cs_textview3, 6);
        sViewsWithIds.put(R.id.m_cs_textview4, 7);
        sViewsWithIds.put(R.id.paramsFlow, 8);
    }
}
