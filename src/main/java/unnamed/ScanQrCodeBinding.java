/*
 * Data binding for a QR-code display layout that includes a title bar and a logo layout and
 * exposes one variable, visible. Each change sets bits in mDirtyFlags under the object lock, and
 * requestRebind schedules work. executeBindings then takes and clears the flags, applies
 * visibility to the title view and the logo include, and runs the includes' own pending bindings.
 * hasPendingBindings and invalidateAll cover the includes as well, so all three bindings stay in
 * step.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

public class ScanQrCodeBinding extends QrShowBinding {

    public static final SparseIntArray sViewsWithIds;
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Dirty bits: 0x1 title bar include changed, 0x2 logo include changed, 0x4 visible was set,
     * 0x8 full rebind requested by invalidateAll(). 0x10 and 0x20 are only set on the local copy in executeBindings().
     */
    public long mDirtyFlags;
    public final ConstraintLayout mRootLayout;

    @Override
    public boolean onFieldChange(int index, Object value, int fieldId) {
        // Index 0 is the title bar and index 1 the logo include, matching the local field count 2
        // passed to the superclass; unknown indexes report no change.
        switch (index) {
            case 0:
                return onChangeTitleBar((CommonTitleBarBinding) value, fieldId);
            case 1:
                return onChangeLogoLayout((MScanLayoutLogoBinding) value, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int fieldId, Object data) {
        // Returns true only for the visible id, telling the caller whether this binding owns the
        // variable.
        boolean variableSet = true;
        if (ScanBindingIds.visible == fieldId) {
            setVisible((Boolean) data);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public ScanQrCodeBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree into a 10-slot array, which the three-argument
        // constructor unpacks by index.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public ScanQrCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[8],
                (RecyclerView) bindings[9], (ConstraintLayout) bindings[1], (Guideline) bindings[5],
                (AppCompatImageView) bindings[7], (FrameLayout) bindings[6], (MScanLayoutLogoBinding) bindings[4], (CommonTitleBarBinding) bindings[3]
        );
        // Starting at -1 marks everything dirty until invalidateAll below replaces it with the
        // full-rebind bit.
        this.mDirtyFlags = -1;
        this.titleView.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.contentLayout.setTag(null);
        // Registers both includes as children so that their changes and rebinds reach this
        // binding.
        setContainedBinding(this.logoLayout);
        setContainedBinding(this.titleBar);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onChangeTitleBar(CommonTitleBarBinding titleBar, int fieldId) {
        // Only a whole-object change of the include marks it dirty; other field ids are ignored
        // and return false.
        if (fieldId == ScanBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeLogoLayout(MScanLayoutLogoBinding logoLayout, int fieldId) {
        if (fieldId == ScanBindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setVisible(Boolean visible) {
        mVisible = visible;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ScanBindingIds.visible);
        // requestRebind only schedules the work; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning here replaces any other pending bits, and 0x8 alone is enough to make
            // executeBindings reapply visibility.
            mDirtyFlags = 0x8L;
        }
        titleBar.invalidateAll();
        logoLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        if (logoLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, and the views are updated outside it, so
        // a change that arrives mid-pass sets fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean visible = mVisible;
        boolean dataBindingVisibleBoolean1 = false;
        int visibleViewIntGone = 0;
        // Mask 0xc covers 0x4 and 0x8, so visibility is reapplied after setVisible or a full
        // rebind. For example, right after construction the flags are 0x8, and 0x8 & 0xc is 8. A
        // visible that is still null unboxes to false, giving GONE.
        if ((dirtyFlags & 0xcL) != 0) {
            dataBindingVisibleBoolean1 = (androidx.databinding.ViewDataBinding.safeUnbox(visible));
            if((dirtyFlags & 0xcL) != 0) {
                if(dataBindingVisibleBoolean1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            visibleViewIntGone = (dataBindingVisibleBoolean1) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.titleView.setVisibility(visibleViewIntGone);
            this.logoLayout.setVisible(visible);
        }
        // The included bindings then run their own pending work, even when this binding had
        // nothing to update.
        androidx.databinding.ViewDataBinding.executeBindingsOn(titleBar);
        androidx.databinding.ViewDataBinding.executeBindingsOn(logoLayout);
    }

    static {
        // Ten slots in all: index 0 includes common_title_bar into slot 3, and index 1 includes
        // m_scan_layout_logo into slot 4. These slot numbers must match the casts in the
        // three-argument constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(
            0, new String[] {"common_title_bar"},
            new int[] {3},
            new int[] {com.rentetia.baselibrary.R.layout.common_title_bar});
        sIncludes.setIncludes(
            1, new String[] {"m_scan_layout_logo"},
            new int[] {4},
            new int[] {com.rentetia.scan.R.layout.m_scan_layout_logo});
        // Views located by id go to slots 5 to 9 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rentetia.scan.R.id.qrCodeShowCodeLine, 5);
        sViewsWithIds.put(com.rentetia.scan.R.id.qrCodeShowQfl, 6);
        sViewsWithIds.put(com.rentetia.scan.R.id.qrCodeShowIv, 7);
        sViewsWithIds.put(com.rentetia.scan.R.id.qrCodeMsgTv, 8);
        sViewsWithIds.put(com.rentetia.scan.R.id.qrCodeShareRv, 9);
    }
}
