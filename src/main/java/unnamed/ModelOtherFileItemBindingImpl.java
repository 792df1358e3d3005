/*
 * Binds one file row: a file name, a file type icon, a preview icon shown only for previewable
 * formats, a check icon shown only when the row is selected and not enabled, and one click
 * listener shared by five views. Each setter stores its value, sets one dirty bit and requests a
 * rebind. executeBindings takes and clears the bits under the lock and reapplies only the view
 * groups whose inputs changed. Bits: 0x1 selected, 0x2 clickListener, 0x4 enabled, 0x8
 * modelOtherFileInfo, 0x10 full invalidation; bits 0x20 and up are set only inside executeBindings
 * to record which branch a condition took.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.adapters.ImageViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.rentetia.modulemodel.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import androidx.databinding.DataBindingComponent;

public class ModelOtherFileItemBindingImpl extends ModelOtherFileItemBinding {

    /**
     * No included layouts.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the thumbnail is found by id, in slot 6; slots 0 to 5 are found through binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set until the constructor's invalidateAll sets it to 0x10.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.modelThumbnailIv, 6);
    }

    public ModelOtherFileItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus six child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ModelOtherFileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 registers no observable local fields, so onFieldChange never has a case to handle.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (QMUIRadiusImageView2) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            );
        // Clears the binding tags left on the tag-mapped child views after mapping.
        this.fileTypeTv.setTag(null);
        this.fileNameTv.setTag(null);
        this.moreIv.setTag(null);
        this.checkIv.setTag(null);
        this.fileIconIv.setTag(null);
        this.previewIv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask tested in executeBindings (0x15, 0x18 and 0x12), so a
                // full invalidation reapplies every view group.
                mDirtyFlags = 0x10L;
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
        // An unknown id returns false; a value of the wrong type for a known id fails with a
        // ClassCastException.
        if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.enabled == variableId) {
            setEnabled((Boolean) variable);
        }
        else if (BR.modelOtherFileInfo == variableId) {
            setModelOtherFileInfo((com.rentetia.modulemodel.model.bean.ModelOtherFileInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(Boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            // Bit 0x1 falls in mask 0x15, so only the check icon visibility is recomputed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 falls only in mask 0x12, so the listener is reattached to the five clickable
            // views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setEnabled(Boolean Enabled) {
        this.enabled = Enabled;
        synchronized(this) {
            // Bit 0x4 also falls in mask 0x15, so selected and enabled are both reread to
            // recompute the check icon.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.enabled);
        super.requestRebind();
    }
    @Override
    public void setModelOtherFileInfo(com.rentetia.modulemodel.model.bean.ModelOtherFileInfo ModelOtherFileInfo) {
        this.modelOtherFileInfo = ModelOtherFileInfo;
        synchronized(this) {
            // Bit 0x8 falls in mask 0x18, so the name, type icon and preview visibility are
            // rebuilt.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.modelOtherFileInfo);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so every change reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags inside the lock means a setter called during this
            // pass marks a fresh change for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read once into locals so the whole pass uses one set of values.
        java.lang.Boolean selected = this.selected;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.Boolean enabled = this.enabled;
        com.rentetia.modulemodel.model.bean.ModelOtherFileInfo modelOtherFileInfo = this.modelOtherFileInfo;
        boolean isNormal = false;
        boolean isSelected = false;
        boolean isPreviewSupported = false;
        int checkVisibility = 0;
        int previewVisibility = 0;
        android.graphics.drawable.Drawable modelOtherFileInfoFileTypeDrawable = null;
        java.lang.String modelOtherFileInfoFileName = null;
        boolean isDisable = false;
        java.lang.String modelOtherFileInfoFileFormat = null;

        // safeUnbox turns a null selected into false.
        if ((dirtyFlags & 0x15L) != 0) {
                    // read selected
                    isSelected = ViewDataBinding.safeUnbox(selected);
            if((dirtyFlags & 0x15L) != 0) {
                // Records the branch taken: 0x40 when selected is true, 0x20 otherwise.
                if(isSelected) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {
                // With a null info, the name and format stay null, and the format helpers below
                // are still called with a null format.
                if (modelOtherFileInfo != null) {
                    // read modelOtherFileInfo.fileFormat
                    modelOtherFileInfoFileFormat = modelOtherFileInfo.getFileFormat();
                    // read modelOtherFileInfo.fileName
                    modelOtherFileInfoFileName = modelOtherFileInfo.getFileName();
                }
                isPreviewSupported = FileDownloadUtils.isPreviewSupported(modelOtherFileInfoFileFormat);
                modelOtherFileInfoFileTypeDrawable = FileDownloadUtils.getFileIcon(getRoot().getContext(), modelOtherFileInfoFileFormat);
            if((dirtyFlags & 0x18L) != 0) {
                // Records the branch taken: 0x400 for a previewable format, 0x200 otherwise.
                if(isPreviewSupported) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // the preview icon is shown only for formats that can be previewed
                previewVisibility = ((isPreviewSupported) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // enabled is read only when selected was true (bit 0x40); otherwise isNormal stays false,
        // which already makes isDisable false.
        if ((dirtyFlags & 0x40L) != 0) {
                // read !enabled
                isNormal = !ViewDataBinding.safeUnbox(enabled);
        }
        // Example: selected true with enabled false gives isNormal true and isDisable true, so the
        // check icon is VISIBLE; selected true with enabled true gives GONE; a null enabled
        // unboxes to false and gives VISIBLE.
        if ((dirtyFlags & 0x15L) != 0) {
                // read selected && !enabled
                isDisable = isSelected && isNormal;
            if((dirtyFlags & 0x15L) != 0) {
                if(isDisable) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                checkVisibility = ((isDisable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The same listener, possibly null, goes on five views; fileIconIv and the thumbnail get
        // none.
        if ((dirtyFlags & 0x12L) != 0) {
            this.fileTypeTv.setOnClickListener(clickListener);
            this.fileNameTv.setOnClickListener(clickListener);
            this.moreIv.setOnClickListener(clickListener);
            this.checkIv.setOnClickListener(clickListener);
            this.previewIv.setOnClickListener(clickListener);
        }
        // Applies the values computed earlier under the same 0x18 mask.
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.fileNameTv, modelOtherFileInfoFileName);
            ImageViewBindingAdapter.setImageDrawable(this.fileIconIv, modelOtherFileInfoFileTypeDrawable);
            this.previewIv.setVisibility(previewVisibility);
        }
        // Only the check icon depends on selected and enabled.
        if ((dirtyFlags & 0x15L) != 0) {
            this.checkIv.setVisibility(checkVisibility);
        }
    }
}
