/*
 * Data binding for a layout with two constraint groups whose visibility follows a nullable paid
 * Boolean. setPaid stores the value, marks a dirty bit and schedules a pass. executeBindings reads
 * and clears the dirty bits under the object's lock, then shows one group and hides the other. The
 * constructor maps the inflated views into an array, hands them to the base class, clears their
 * binding tags and calls invalidateAll so the first pass binds everything.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulemodel.R;
import androidx.lifecycle.LifecycleOwner;

public class CartPayBinding extends BindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array. Slots 3 to 8 are found by
        // id, while slots 0 to 2 are matched through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.addCartClickView, 3);
        sViewsWithIds.put(R.id.buyClickView, 4);
        sViewsWithIds.put(R.id.payClickView, 5);
        sViewsWithIds.put(R.id.shoppingCartBtn, 6);
        sViewsWithIds.put(R.id.purchaseBtn, 7);
        sViewsWithIds.put(R.id.toPayBtn, 8);
    }
    public final ConstraintLayout mboundView0;

    public CartPayBinding(DataBindingComponent bindingComponent, View root) {
        // 9 is the size of the bindings array, covering slots 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public CartPayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class there is one observed local field, matching case 0 in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            );
        // The tags on these views only served mapBindings, so they are cleared once the views are
        // captured.
        this.paidGroup.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.unpaidGroup.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidate bit. It replaces the initial all-ones value and falls
                // inside the 0x6 mask that executeBindings checks.
                mDirtyFlags = 0x4L;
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
        if (BR.paid == variableId) {
            setPaid((java.lang.Boolean) variable);
        }
        else if (BR.lifecycleOwner == variableId) {
            // A value of the wrong type throws ClassCastException in these casts, and unknown ids
            // return false.
            setLifecycleOwner((ModelDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPaid(java.lang.Boolean Paid) {
        this.mPaid = Paid;
        synchronized(this) {
            // Setting 0x2 under the lock makes it visible to executeBindings, which reads the
            // flags under the same lock, and makes the next pass update both groups.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.paid);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(ModelDetailViewModel LifecycleOwner) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mLifecycleOwner = LifecycleOwner;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLifecycleOwner((ModelDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLifecycleOwner(ModelDetailViewModel LifecycleOwner, int fieldId) {
        if (fieldId == BR.viewModel) {
            synchronized(this) {
                    // 0x1 lies outside the 0x6 mask, so a pass triggered by this change leaves
                    // both groups as they are.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a setter called during the
            // pass marks bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean paid = mPaid;
        int paidGroupVisibility = 0;
        int unpaidGroupVisibility = 0;
        boolean paidValue = false;

        if ((dirtyFlags & 0x6L) != 0) {
                // safeUnbox turns a null paid into false, so null shows the unpaid group.
                // paid=true gives paid VISIBLE and unpaid GONE; null or false gives the reverse.
                paidValue = ViewDataBinding.safeUnbox(paid);
            if((dirtyFlags & 0x6L) != 0) {
                if(paidValue) {
                        dirtyFlags |= 0x50L;
                }
                else {
                        dirtyFlags |= 0x28L;
                }
            }
                // paid: paid group shown, unpaid group hidden
                paidGroupVisibility = ((paidValue) ? (View.VISIBLE) : (View.GONE));
                unpaidGroupVisibility = ((paidValue) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.paidGroup.setVisibility(paidGroupVisibility);
            this.unpaidGroup.setVisibility(unpaidGroupVisibility);
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lifecycleOwner
        flag 1 (0x2L): paid
        flag 2 (0x4L): null
        flag 3 (0x8L): paid ? View.VISIBLE : View.GONE
        flag 4 (0x10L): paid ? View.VISIBLE : View.GONE
        flag 5 (0x20L): paid ? View.GONE : View.VISIBLE
        flag 6 (0x40L): paid ? View.GONE : View.VISIBLE
    flag mapping end*/
}
