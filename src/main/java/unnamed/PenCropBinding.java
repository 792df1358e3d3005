/*
 * Concrete data binding for a crop layout. The static tables map the crop image, line view and
 * size text into binding slots 2 to 4 and the included title bar into slot 1, and the constructor
 * hands them to the base binding. Invalidation, pending checks and execution are forwarded to the
 * included title bar, while dirtyFlags tracks this binding's own rebind state.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdpriter.R;
import com.rentetia.sdpriter.view.PenCropLineView;
import com.yalantis.ucrop.view.GestureCropImageView;

public class PenCropBinding extends PenCropBaseBinding {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewIdMap;

    static {
        // Five slots in all; slot 0 is the root, whose included common_title_bar goes into slot 1.
        includes = new ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(0, new String[]{"common_title_bar"}, new int[]{1}, new int[]{com.rentetia.baselibrary.R.layout.common_title_bar});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.imageView, 2);
        viewIdMap.put(R.id.lineView, 3);
        viewIdMap.put(R.id.sizeTv, 4);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Starts at -1 so every bit is set until the constructor's invalidateAll replaces it with bit
     * 0x2; bit 0x1 marks a change in the title bar binding.
     */
    public long dirtyFlags = -1L;

    public PenCropBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    public PenCropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1,
                (GestureCropImageView) bindings[2],
                (PenCropLineView) bindings[3],
                (AppCompatTextView) bindings[4],
                (CommonTitleBarBinding) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(titleBar);
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled while storing nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((CommonTitleBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModel(CommonTitleBarBinding ViewModel, int fieldId) {
        // Only a change reported for all fields (BindingIds.all) marks the title bar dirty; other
        // field ids return false.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }
}
