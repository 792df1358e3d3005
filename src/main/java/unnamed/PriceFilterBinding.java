/*
 * Binds a fixed layout of three ConstraintLayout groups, each mapped with one text view and one
 * image view, and hands those views to the superclass. The constructor maps the root into ten
 * slots, passes slots 1 to 9 to the superclass and keeps slot 0 as the root. No variable or
 * observed field feeds any view, so the dirty flag only records that a pass is pending, and
 * executeBindings() just clears it.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulemodel.R;

public class PriceFilterBinding extends ModelHeaderRecommendBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1L;
    public final LinearLayoutCompat rootView;

    static {
        sIncludes = null;
        // Views that carry ids but no binding expressions get slots 1 to 9 so mapBindings() can
        // find them. No layout is included here, hence sIncludes is null.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.all, 1);
        sViewsWithIds.put(R.id.titleAll, 2);
        sViewsWithIds.put(R.id.radioIvAll, 3);
        sViewsWithIds.put(R.id.free, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.radioIv, 6);
        sViewsWithIds.put(R.id.pay, 7);
        sViewsWithIds.put(R.id.title2, 8);
        sViewsWithIds.put(R.id.radioIv2, 9);
    }

    public PriceFilterBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: index 0 for the root plus the nine ids listed in the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public PriceFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange() never
        // accepting a change. Each cast follows the slot given in the static block, e.g. slot 3
        // (radioIvAll) is an image view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.rootView = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Makes hasPendingBindings() report true until the first pass runs.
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
            // Bit 0 is the only flag. It marks a pending pass until executeBindings() clears it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears the flag under the same lock that hasPendingBindings() and invalidateAll()
            // use. Nothing else is done because no view depends on data.
            mDirtyFlags = 0;
        }
    }
}
// flag 0 (0x1L): null
