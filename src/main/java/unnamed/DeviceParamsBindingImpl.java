package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.R;

/**
 * Has no variables and no observed fields. It only maps the layout's views.
 */
public class DeviceParamsBindingImpl extends DeviceParamsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding indices 1 to 10. Index 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topSpace, 0x1);
        sViewsWithIds.put(R.id.previewContentLayout, 0x2);
        sViewsWithIds.put(R.id.title, 0x3);
        sViewsWithIds.put(R.id.resetLayout, 0x4);
        sViewsWithIds.put(R.id.scrollView, 0x5);
        sViewsWithIds.put(R.id.paramListLayout, 0x6);
        sViewsWithIds.put(R.id.navigationSpace, 0x7);
        sViewsWithIds.put(R.id.bottomBg, 0x8);
        sViewsWithIds.put(R.id.giveUpTv, 0x9);
        sViewsWithIds.put(R.id.submitTv, 0xa);
    }

    public long dirtyFlags = -1L;

    public DeviceParamsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 0xb is 11 slots: the root plus the ten ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 0xb,
            sIncludes, sViewsWithIds));
    }
    public DeviceParamsBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The 0 is the number of observed local fields.
        super(bindingComponent, root, 0
            , (View) bindings[8]
            , (AppCompatTextView) bindings[9]
            , (Space) bindings[7]
            , (LinearLayout) bindings[6]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (LinearLayout) bindings[4]
            , (ScrollView) bindings[5]
            , (AppCompatTextView) bindings[10]
            , (AppCompatTextView) bindings[3]
            , (Space) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because nothing is bound. It only keeps hasPendingBindings true
            // until executeBindings runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change is ever handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
           return variableSet;
    }
    @Override
    public void executeBindings() {
        // There is nothing to bind, so clearing the flags ends the pending state.
        synchronized (this) {
                this.dirtyFlags = 0;
        }
    }

}
