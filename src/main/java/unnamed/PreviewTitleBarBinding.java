/*
 * Concrete data binding for a preview title bar layout with no bound variables or expressions. A
 * static table maps seven view ids to slots in the array that mapBindings builds, and the
 * constructor passes those slots to the superclass. The dirty flags exist only so the framework's
 * rebind cycle can start and finish.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdpriter.moon.R;
import androidx.databinding.DataBindingComponent;

public class PreviewTitleBarBinding extends AbstractPreviewTitleBarBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 0 holds the root, which the constructor reads as bindings[0]; the ids take slots 1
        // to 7, which is why the array size below is 8.
        sparseIntArray.put(R.id.statusBarSpace, 1);
        sparseIntArray.put(R.id.firstTitleBar, 2);
        sparseIntArray.put(R.id.leftBackIv, 3);
        sparseIntArray.put(R.id.nextStepTv, 4);
        sparseIntArray.put(R.id.secondTitleBar, 5);
        sparseIntArray.put(R.id.secondBackTv, 6);
        sparseIntArray.put(R.id.doPreviewTv, 7);
    }

    public PreviewTitleBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as accepted, although nothing is stored.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public PreviewTitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers above (7 doPreviewTv, 2 firstTitleBar, 3 leftBackIv, 4
        // nextStepTv, 6 secondBackTv, 5 secondTitleBar, 1 statusBarSpace), so the table and the
        // casts must change together.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[7], (ConstraintLayout) bindings[2], (AppCompatImageView) bindings[3], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[6], (ConstraintLayout) bindings[5], (View) bindings[1]);
        // All bits are set at first; invalidateAll then sets the flags to 1 and requests the first
        // rebind.
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        // Clears the root's own tag, and setRootTag then marks the root as belonging to this
        // binding.
        constraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
