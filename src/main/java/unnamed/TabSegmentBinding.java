/*
 * Data binding for a layout whose root ConstraintLayout holds an included common_title_bar, a tab
 * segment and a non-scrolling view pager. The constructor maps the view tree into four binding
 * slots using INCLUDES and VIEW_IDS, then marks everything dirty. Invalidation, pending checks and
 * execution all forward to the included title bar binding, so the two stay in step. dirtyFlags is
 * guarded by synchronizing on this binding.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.weight.NoScrollViewPager;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;

public class TabSegmentBinding extends PreviewBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_IDS;

    static {
        // Four binding slots: 0 is the root, 1 the included title bar, and 2 and 3 the views
        // listed in VIEW_IDS; these slot numbers must match the casts in the constructor.
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        INCLUDES.setIncludes(0, new String[]{"common_title_bar"}, new int[]{1}, new int[]{R.layout.common_title_bar});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.tabSegment, 2);
        VIEW_IDS.put(R.id.viewPager, 3);
    }

    /**
     * Starts with all bits set so the first rebind runs; bit 0x1 marks a title bar change and 0x2
     * a full invalidation.
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public TabSegmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_IDS));
    }
    public TabSegmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (QMUISmoothTagSegment) bindings[2]
                , (CommonTitleBarBinding) bindings[1]
                , (NoScrollViewPager) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(titleBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModel((CommonTitleBarBinding) object, fieldId);
            }
        }
        return false;
    }
    private boolean onChangeViewModel(CommonTitleBarBinding ViewModel, int fieldId) {
        // Only a change to all fields of the title bar marks it dirty; a change to a single field
        // is ignored and reports false.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(titleBar);
    }
}
