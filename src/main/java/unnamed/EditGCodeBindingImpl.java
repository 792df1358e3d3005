/*
 * Binds an edit screen layout of 29 mapped views, one of them an included title bar binding, and
 * holds no variables of its own. The constructor maps the views into an array, hands them to the
 * base class and starts a full rebind. invalidateAll, hasPendingBindings and executeBindings each
 * also act on the included title bar binding. Dirty state lives in mDirtyFlags, guarded by
 * synchronized(this): bit 0x1 marks a change reported by the title bar and bit 0x2 a full
 * invalidation.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.R;
import androidx.databinding.DataBindingComponent;

public class EditGCodeBindingImpl extends EditGCodeBinding {

    /**
     * Declares 29 binding slots; the static block registers the title bar include so that it lands
     * in slot 3 under the root in slot 0.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(29);
    /**
     * Maps view ids to binding slots 2 and 4 to 28; slots 0, 1 and 3 are filled without an entry
     * here.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll replaces it with
     * 0x2.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;

    static {
        // The root at index 0 includes common_title_bar, and its binding is stored at index 3.
        sIncludes.setIncludes(0, new String[]{"common_title_bar"}, new int[]{3}, new int[]{R.layout.common_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editGCodeCoverCl, 2);
        sViewsWithIds.put(R.id.editGroupLayout, 4);
        sViewsWithIds.put(R.id.nameHintTv, 5);
        sViewsWithIds.put(R.id.editNameView, 6);
        sViewsWithIds.put(R.id.editGCodeSizeTv, 7);
        sViewsWithIds.put(R.id.editGCodeSizeValueTv, 8);
        sViewsWithIds.put(R.id.sizeLi, 9);
        sViewsWithIds.put(R.id.xTv, 10);
        sViewsWithIds.put(R.id.dimenXTv, 11);
        sViewsWithIds.put(R.id.yTv, 12);
        sViewsWithIds.put(R.id.dimenYTv, 13);
        sViewsWithIds.put(R.id.zTv, 14);
        sViewsWithIds.put(R.id.dimenZTv, 15);
        sViewsWithIds.put(R.id.editGCodeSizeTipTv, 16);
        sViewsWithIds.put(R.id.layerTip, 17);
        sViewsWithIds.put(R.id.editGCodeLayerEt, 18);
        sViewsWithIds.put(R.id.typeTip, 19);
        sViewsWithIds.put(R.id.editGCodeDeviceTypeLl, 20);
        sViewsWithIds.put(R.id.typeTvIv, 21);
        sViewsWithIds.put(R.id.editGCodeDeviceTipTv, 22);
        sViewsWithIds.put(R.id.editGCodeCoverTv, 23);
        sViewsWithIds.put(R.id.editGCodeCoverBtnLayout, 24);
        sViewsWithIds.put(R.id.pickImageIv, 25);
        sViewsWithIds.put(R.id.pickImageTv, 26);
        sViewsWithIds.put(R.id.editGCodeSubmitFl, 27);
        sViewsWithIds.put(R.id.editGroupSubmitBtn, 28);
    }

    public EditGCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a 29-element array with the tagged views, the
        // id-mapped views and the included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    public EditGCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed local field, which onFieldChange handles as the title bar
        // binding; each cast must match the view type in its slot or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.view.View) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[20]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[28]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (android.widget.LinearLayout) bindings[9]
            , (CommonTitleBarBinding) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        // Clears the binding tags left on tag-mapped views once mapping is done.
        this.coverView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers the included title bar as a child binding so its changes reach onFieldChange.
        setContainedBinding(this.commonTitleBar);
        setRootTag(root);
        // Sets the initial dirty state and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than OR-ing into them; 0x2 is the full-invalidation
                // bit.
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own flags, so it is invalidated separately.
        commonTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's flags are read inside the lock; the title bar is checked after
            // the lock is released.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.commonTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Returns true for every variableId and stores nothing.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the title bar binding; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelState((CommonTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelState(CommonTitleBarBinding ViewModelState, int fieldId) {
        // Only a BR._all notification sets bit 0x1; a single-property change from the title bar
        // returns false here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions of its own, the pass only clears the flags and then runs any
            // pending bindings of the title bar.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.commonTitleBar);
    }
}
