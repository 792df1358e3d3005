/*
 * Data binding for a collapsing-header layout with two included layouts, a header and a title bar,
 * plus an empty-state view stub. mapBindings fills a 12-slot array whose indexes come from
 * INCLUDES and VIEW_IDS, and the second constructor casts each slot into the base class's typed
 * fields. A change in either included binding sets a dirty bit, and invalidateAll sets another.
 * executeBindings clears them all and runs the children's pending bindings, including the stub's
 * binding once the stub has been inflated.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.weight.CommonLoadingView;
import com.rentetia.baselibrary.weight.NoScrollViewPager;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.databinding.DataBindingComponent;

public class GroupIzoneBinding extends GroupIzoneBaseBinding {

    /**
     * Slot 0, the root, includes the title bar layout at array index 3, and slot 1, the collapsing
     * layout, includes the header layout at index 2.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;
    static {
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        INCLUDES.setIncludes(0, new String[]{"common_title_bar"}, new int[]{3}, new int[]{R.layout.common_title_bar});
        INCLUDES.setIncludes(1, new String[]{"m_group_izone_header"}, new int[]{2}, new int[]{com.rentetia.m.group.R.layout.m_group_izone_header});
        // Maps each plain view id to its slot, 4 through 11, in the bindings array.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.headBg, 4);
        VIEW_IDS.put(R.id.alphaBg, 5);
        VIEW_IDS.put(R.id.mainView, 6);
        VIEW_IDS.put(R.id.appbarLayout, 7);
        VIEW_IDS.put(R.id.izoneTabSegment, 8);
        VIEW_IDS.put(R.id.viewPager, 9);
        VIEW_IDS.put(R.id.emptyContainer, 10);
        VIEW_IDS.put(R.id.loadingView, 11);
    }
    /**
     * The bits mean: 0x1 title bar changed, 0x2 header changed, 0x4 full invalidation. Starting at
     * -1 sets every bit, so bindings stay pending until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public GroupIzoneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, VIEW_IDS));
    }
    public GroupIzoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: field 0 is the title bar binding and field 1
        // is the header binding, matching onFieldChange.
        super(bindingComponent, root, 2
                , (View) bindings[5]
                , (AppBarLayout) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (CollapsingToolbarLayout) bindings[1]
                , new androidx.databinding.ViewStubProxy((ViewStub) bindings[10])
                , (View) bindings[4]
                , (GroupIzoneHeaderBinding) bindings[2]
                , (QMUISmoothTagSegment) bindings[8]
                , (CommonLoadingView) bindings[11]
                , (CoordinatorLayout) bindings[6]
                , (CommonTitleBarBinding) bindings[3]
                , (NoScrollViewPager) bindings[9]
        );
        // Clears the layout tags these two views carried, now that mapBindings has read them.
        this.rootLayout.setTag(null);
        this.collapsingLayout.setTag(null);
        // Lets the stub proxy attach the binding it creates on inflation to this binding.
        this.emptyContainer.setContainingBinding(this);
        // Registers both included bindings as children of this one.
        setContainedBinding(this.header);
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces any earlier change bits, and the children are invalidated after
            // the lock is released.
            mDirtyFlags = 0x4L;
        }
        header.invalidateAll();
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first; otherwise pending work in either included binding still
        // counts.
        return header.hasPendingBindings() || titleBar.hasPendingBindings();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderModel(
                        (CommonTitleBarBinding) object, fieldId);
            case 1 :
                return onChangeIncludedModel(
                        (GroupIzoneHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderModel(CommonTitleBarBinding HeaderModel, int fieldId) {
        // Only a whole-object change, BindingIds3.all, marks the title bar dirty. Any other field
        // id returns false and requests no rebind.
        if (fieldId == BindingIds3.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeIncludedModel(GroupIzoneHeaderBinding IncludedModel, int fieldId) {
        // Same rule for the header binding, using bit 0x2.
        if (fieldId == BindingIds3.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId
            , @Nullable Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the children run, so a change arriving during the pass sets
            // a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        androidx.databinding.ViewDataBinding.executeBindingsOn(header);
        androidx.databinding.ViewDataBinding.executeBindingsOn(titleBar);
        // The stub's binding exists only after the stub has been inflated, so it is skipped until
        // then.
        if (this.emptyContainer.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(this.emptyContainer.getBinding());
        }
    }

}
