/*
 * Data-binding class for a coupon layout. It maps a root ConstraintLayout, a RecyclerView, a text
 * view and a cover view out of four binding slots, and it has no variables or observed fields.
 * mDirtyFlags only records whether a rebind is pending: invalidateAll sets it to 1 and requests a
 * rebind, and executeBindings simply clears it, because there are no values to push to the views.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.modulemodel.R;
import androidx.databinding.DataBindingComponent;

public class CouponLayoutBinding extends CouponLayoutBindingBase {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root; these three ids fill slots 1 to 3, which match the casts in the
        // three-argument constructor.
        sViewsWithIds.put(R.id.couponRv, 1);
        sViewsWithIds.put(R.id.getCouponTv, 2);
        sViewsWithIds.put(R.id.rvCoverView, 3);
    }

    public CouponLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes,
                sViewsWithIds));
    }

    public CouponLayoutBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (RecyclerView) bindings[1],
                (AppCompatTextView) bindings[2], (View) bindings[3]);
        // -1 marks every bit dirty until invalidateAll, at the end of the constructor, narrows it
        // to 1.
        this.mDirtyFlags = -1L;
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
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
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Nothing is registered for observation, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
