/*
 * Concrete data binding for a layout whose root and content containers each include another
 * layout. mapBindings creates both included bindings and hands them to the superclass together
 * with ten views found by ID. This binding has no variables or expressions of its own. Its dirty
 * flags only record that an included binding, or the whole tree, needs rebinding, and
 * executeBindings passes that work on to the two included bindings.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.R;

public class DeviceSettingsBinding extends EditPrintServerMainBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    static {
        // The array has fourteen slots. Index 0 is the root, 1 the content container, 2 and 3 the
        // included bindings, and 4 to 13 the views listed by ID. Each setIncludes call gives the
        // parent view's index, then the include tag, the slot for its binding and its layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(
                0
                , new String[]{"common_title_bar"}
                , new int[]{2}
                , new int[]{R.layout.common_title_bar});
        sIncludes.setIncludes(
                1
                , new String[]{"m_model_commend_edit_layout"}
                , new int[]{3}
                , new int[]{com.rentetia.modulemodel.R.layout.m_model_commend_edit_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.m_devices_textview11, 6);
        sViewsWithIds.put(R.id.tips, 4);
        sViewsWithIds.put(R.id.tipsTv, 5);
        sViewsWithIds.put(R.id.tipsIconIv, 7);
        sViewsWithIds.put(R.id.m_model_nestedscrollview, 8);
        sViewsWithIds.put(R.id.m_model_nametitletv2, 9);
        sViewsWithIds.put(R.id.m_model_tv_sum, 10);
        sViewsWithIds.put(R.id.m_model_iv_reduce, 11);
        sViewsWithIds.put(R.id.m_model_iv_add, 12);
        sViewsWithIds.put(R.id.mSubmit, 13);
    }

    /**
     * The bits mean: 0x1 the title bar changed, 0x2 the edit layout changed, 0x4 a full rebind.
     * The starting value of -1 counts as pending until the constructor's invalidateAll replaces it
     * with 0x4.
     */
    public long mDirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    public final ConstraintLayout contentLayout;        // content

    public DeviceSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public DeviceSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two ids handled in onFieldChange: 0 for the title
        // bar binding and 1 for the binding in slot 3.
        super(bindingComponent, root, 2
                , (AppCompatTextView) bindings[6]
                , (PrintScaleIncludeBinding) bindings[3]
                , (AppCompatImageView) bindings[12]
                , (AppCompatImageView) bindings[11]
                , (AppCompatTextView) bindings[9]
                , (NestedScrollView) bindings[8]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[13]
                , (ConstraintLayout) bindings[4]
                , (AppCompatImageView) bindings[7]
                , (AppCompatTextView) bindings[5]
                , (CommonTitleBarBinding) bindings[2]
        );
        // setContainedBinding links an included binding to this one, so a rebind request from it
        // is forwarded here.
        setContainedBinding(editLayout);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root is not in sViewsWithIds, so mapBindings found it by its binding tag. That tag
        // is cleared once the view is located.
        this.rootLayout.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        setContainedBinding(titleBar);
        setRootTag(root);
        // invalidateAll calls invalidateAll on titleBar and editLayout, so both must already be
        // assigned by the superclass constructor.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                // This binding's own flags are checked first, under the lock. The included
                // bindings are asked only when those flags are clear, and outside the lock.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        if (editLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops any 0x1 or 0x2 bit, because a full rebind covers both.
            mDirtyFlags = 0x4L;
        }
        titleBar.invalidateAll();
        editLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTitleBar((CommonTitleBarBinding) object, fieldId);
            case 1:
                return onChangeEditLayout((PrintScaleIncludeBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitleBar(CommonTitleBarBinding TitleBar, int fieldId) {
        // Only an all-properties notification from the title bar marks it dirty. A change to one
        // specific property returns false and leaves the flags untouched.
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEditLayout(PrintScaleIncludeBinding EditLayout, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is reported as accepted, but nothing is stored, since no expression in
        // this class reads a variable.
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the children run. A change that arrives while they
            // execute therefore sets a new bit and stays pending.
            mDirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
        // executeBindingsOn runs each included binding's pending work as part of this pass. The
        // title bar runs before the edit layout.
        executeBindingsOn(editLayout);
    }
}
