/*
 * Binds the edit-my-printers screen: it maps the layout's id'd views and its included title bar
 * into the parent binding's fields, then only forwards rebinding to the title bar's binding. The
 * first constructor builds a 10-slot array with mapBindings, sIncludes and sViewsWithIds. The
 * second casts each slot into the super constructor and registers toolbarHolder as a contained
 * binding. One dirty-flag word, guarded by synchronizing on this, tracks whether a rebind is owed;
 * executeBindings clears it and then executes the title bar binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulecloudslice.R;

/**
 * Binding for the edit-my-printers layout. It binds no expressions; it drives the included title
 * bar, and binds the included printer list and search box through their own bindings, which no
 * module mapper names.
 */
public class EditMyCommonDeviceBindingImpl extends EditMyCommonDeviceBinding {

    /**
     * Ten slots: 0 is the root LinearLayout, 1 the included title bar, and 2 to 9 the views listed
     * in sViewsWithIds.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, with all bits set, so a new binding counts as pending; the constructor's
     * invalidateAll then narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;

    static {
        // The root layout at index 0 includes common_title_bar, and its binding fills slot 1.
        sIncludes.setIncludes(0, new String[]{"common_title_bar"}, new int[]{1},
                new int[]{com.rentetia.baselibrary.R.layout.common_title_bar});
        // Slot numbers here must match the casts in the second constructor; for example, slot 8 is
        // bound with DeviceListBinding.bind and slot 7 with SearchIncludeBinding.bind.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorLayout, 2);
        sViewsWithIds.put(R.id.appBar, 3);
        sViewsWithIds.put(R.id.titleTv, 4);
        sViewsWithIds.put(R.id.m_cs_tv_long_hint, 5);
        sViewsWithIds.put(R.id.dividerView, 6);
        sViewsWithIds.put(R.id.m_cs_include_search, 7);
        sViewsWithIds.put(R.id.m_cs_include, 8);
        sViewsWithIds.put(R.id.deviceRecyclerView, 9);
    }

    public EditMyCommonDeviceBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public EditMyCommonDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed local fields: field 0 is the title bar binding.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (android.view.View) bindings[6]
            , DeviceListBinding.bind((View) bindings[8])
            , SearchIncludeBinding.bind((View) bindings[7])
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (CommonTitleBarBinding) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the title bar's container, so the title bar's rebind requests go
        // through this binding.
        setContainedBinding(this.toolbarHolder);
        setRootTag(root);
        // Called last, so the flags and the title bar are marked only after every field is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the invalidate-all bit; 0x1 marks title bar changes.
            mDirtyFlags = 0x2L;
        }
        // Invalidating the title bar too means the next executeBindings, which delegates to it,
        // redraws it fully.
        toolbarHolder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending when either this binding's own flags are set or the title bar still has unbound
        // changes.
        return toolbarHolder.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (the title bar) with fieldId 0 sets bit 0x1; any other change is
        // ignored and returns false.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before delegating, so a change that arrives during the title bar's
            // bind marks a fresh rebind.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarHolder);
    }
}
