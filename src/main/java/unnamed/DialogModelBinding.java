/*
 * Concrete data binding for a dialog layout that puts two click listeners on two image views.
 * setVariable routes each listener id to a setter. The setter stores the listener, sets a dirty
 * bit and requests a rebind. executeBindings then reads the bits to choose which icon gets a
 * listener. Slots 0 to 2 are found through binding tags, and slots 3 to 8 through the IDs in
 * sViewsWithIds.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.modulemodel.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public class DialogModelBinding extends ModelDialogCategorySwitchBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl, 3);
        sViewsWithIds.put(R.id.m_model_dialog_et_tag, 4);
        sViewsWithIds.put(R.id.clearIv, 5);
        sViewsWithIds.put(R.id.titleTv, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.recyclerViewSearch, 8);
    }

    public long mDirtyFlags = -1L;

    public DialogModelBinding(DataBindingComponent bindingComponent, View root) {
        // The array has nine slots: 0 to 2 for the tagged views and 3 to 8 for the IDs mapped
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public DialogModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With a local field count of 0 nothing is observed, which is why onFieldChange returns
        // false.
        super(bindingComponent, root, 0
                , (QMUIRoundLinearLayout) bindings[0]
                , (ConstraintLayout) bindings[3]
                , (AppCompatImageView) bindings[5]
                , (AppCompatImageView) bindings[1]
                , (AppCompatEditText) bindings[4]
                , (RecyclerView) bindings[7]
                , (RecyclerView) bindings[8]
                , (AppCompatImageView) bindings[2]
                , (AppCompatTextView) bindings[6]
        );
        // These three views were located by their tags inside mapBindings. Clearing the tags
        // afterwards leaves the views untagged.
        this.rootLayout.setTag(null);
        this.iconRight.setTag(null);
        this.closeIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            {
                return mDirtyFlags != 0;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-rebind bit. Both masks in executeBindings() include it, so the first pass wires
            // both icons.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each recognised id goes to its setter. Any other id returns false, so the caller sees
        // that the variable was not handled.
        if (BindingVariables.onSwitchClickListener == variableId) {
            setCloseClick((View.OnClickListener) variable);
            return true;
        }
        if (BindingVariables.onCategoryClickListener == variableId) {
            setConfirmClick((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setCloseClick(View.OnClickListener OnSwitchClickListener) {
        // The listener is stored in the onCategoryClickListener field. It sets bit 0x1, which executeBindings()
        // reads to rebind closeIcon.
        this.onCategoryClickListener = OnSwitchClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged fires with the same id that setVariable matched for this setter.
        // requestRebind then schedules executeBindings.
        notifyPropertyChanged(BindingVariables.onSwitchClickListener);
        super.requestRebind();
    }

    @Override
    public void setConfirmClick(View.OnClickListener OnCategoryClickListener) {
        // The listener is stored in the onSwitchClickListener field. It sets bit 0x2, which executeBindings()
        // reads to rebind iconRight.
        this.onSwitchClickListener = OnCategoryClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.onCategoryClickListener);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared together under the lock. A setter running at the same
            // time either lands in this pass or sets a bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying the fields into locals gives both icons one consistent read, even if a setter
        // runs during this pass.
        android.view.View.OnClickListener onCategoryClickListener = this.onCategoryClickListener;
        android.view.View.OnClickListener onSwitchClickListener = this.onSwitchClickListener;
        // For example, after setConfirmClick alone the flags are 0x2. 0x2 & 0x6 is nonzero, so
        // iconRight gets its listener. 0x2 & 0x5 is 0, so closeIcon keeps the listener it already
        // has.
        if ((dirtyFlags & 0x6L) != 0) {
            this.iconRight.setOnClickListener(onSwitchClickListener);
        }
        // This branch runs on bit 0x1 from setCloseClick or bit 0x4 from invalidateAll.
        if ((dirtyFlags & 0x5L) != 0) {
            this.closeIcon.setOnClickListener(onCategoryClickListener);
        }
    }
}
