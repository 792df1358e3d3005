/*
 * Concrete data binding that only maps a layout's views: the root by its binding tag and six more
 * by ID, all passed to ToolbarBinding's constructor. It has no variables, included layouts or
 * expressions. Its dirty flag only records that the initial pass is pending, and executeBindings
 * just clears it.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.R;

public class SearchBarBinding2 extends ToolbarBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.searchHintText, 2);
        sViewsWithIds.put(R.id.searchText, 3);
        sViewsWithIds.put(R.id.clearIv, 4);
        sViewsWithIds.put(R.id.lineView, 5);
        sViewsWithIds.put(R.id.sensorsView, 6);
    }

    /**
     * Every bit is set at first. The constructor's invalidateAll() call then replaces this with 0x1.
     */
    public long mDirtyFlags = -1L;

    public SearchBarBinding2(DataBindingComponent bindingComponent, View root) {
        // The array has seven slots: 0 for the tagged root and 1 to 6 for the IDs in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public SearchBarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With a local field count of 0 nothing is observed, so onFieldChange returns false.
        super(bindingComponent, root, 0
                , (AppCompatImageView) bindings[4]
                , (AppCompatImageView) bindings[1]
                , (View) bindings[5]
                , (ConstraintLayout) bindings[0]
                , (AppCompatEditText) bindings[2]
                , (AppCompatTextView) bindings[3]
                , (View) bindings[6]
        );
        // mapBindings found the root by its tag, and the tag is cleared now that the view is
        // located.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                // This is true from construction until the first executeBindings, and again after
                // each invalidateAll.
                return mDirtyFlags != 0;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as handled, but nothing is stored, since no expression
        // reads one.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so clearing the flag is all that ends the pending state.
            mDirtyFlags = 0;
        }
    }
}
