/*
 * Data binding for a print file detail screen. The static tables map two layout includes and 43
 * id-located views into a 47-slot array, and the constructor casts those slots into the
 * superclass's fields. The last slot, a ViewStub, is wrapped in a ViewStubProxy. Two included
 * bindings are registered as contained, and onFieldChange turns their change notices into dirty
 * bits. invalidateAll, hasPendingBindings and executeBindings act on this binding and then on both
 * includes. executeBindings also flushes the stub's binding, but only once the stub has been
 * inflated.
 */
package unnamed;

import androidx.databinding.ViewStubProxy;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import androidx.databinding.DataBindingComponent;

public class PrintFileDetailBinding extends PrintRecordDetailBinding {

    /**
     * Slot 0, the root, includes a title bar stored at index 2, and slot 1 includes a print-file
     * layout stored at index 3.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource view ids to their array index. Indices 4 to 46 are views found by id, and 46
     * is a ViewStub.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 marks the print-file include, bit 2 the title bar include and bit 4 a full rebind. The
     * constructor starts at -1, all bits set, until invalidateAll narrows it to 4.
     */
    public long mDirtyFlags;
    /**
     * The root ConstraintLayout, taken from slot 0.
     */
    public final ConstraintLayout mboundView0;

    static {
        // 47 is the total slot count, 0 through 46, and must equal the count passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(47);
        sIncludes.setIncludes(0, new String[]{"common_title_bar"}, new int[]{2}, new int[]{com.rentetia.baselibrary.R.layout.common_title_bar});
        sIncludes.setIncludes(1, new String[]{"e_cs_item_print_file_show_layout"}, new int[]{3}, new int[]{com.rentetia.cloudslice.R.layout.e_cs_item_print_file_show_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.bg1, 4);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.bottomLayout, 5);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.viewPostTv, 6);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.sendPostTv, 7);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.sendPostBtn, 8);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.scrollView, 9);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.sliceContentLayout, 10);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.thumbIv, 11);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.mTfHint, 12);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.modelNameTv, 13);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.printStateIv, 14);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.printStateTv, 15);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.pFailStateFl, 16);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.pFailStateTv, 17);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.pFailStateRightArrow, 18);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.dynamicDataLayout, 19);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.deviceTypeTv, 20);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.deviceTypeValueTv, 21);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.deviceTypeGroup, 22);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.filamentTypeTv, 23);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.filamentTypeValueTv, 24);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.filamentTypeGroup, 25);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.filamentUsedTv, 26);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.filamentUsedValueTv, 27);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.filamentUsedGroup, 28);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.startEndTimeTv, 29);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.startEndTimeValueTv, 30);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.startEndTimeGroup, 31);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.durationTv, 32);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.durationValueTv, 33);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.durationGroup, 34);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.m_cs_print_record_rv, 35);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.checkModelTv, 36);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.videoLayout, 37);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.playBackTv, 38);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.timelapseTv, 39);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.printFileTitleView, 40);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.printTitle, 41);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.viewGcodeDetailTv, 42);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.printFileNameTv, 43);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.otherFilePrintLayout, 44);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.viewAllTv, 45);
        sViewsWithIds.put(com.rentetia.modulecloudslice.R.id.emptyContainer, 46);
    }

    public PrintFileDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills the 47-slot array using sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }

    public PrintFileDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of local observable fields, matching the two cases in onFieldChange. The
        // ViewStub at slot 46 is wrapped in a ViewStubProxy so it can be inflated later. Each cast
        // must match the view type at its slot, or construction throws ClassCastException.
        super(bindingComponent, root, 2, (View) bindings[4], (ConstraintLayout) bindings[5], (AppCompatTextView) bindings[36], (Group) bindings[22], (AppCompatTextView) bindings[20], (AppCompatTextView) bindings[21], (Group) bindings[34], (AppCompatTextView) bindings[32], (AppCompatTextView) bindings[33], (ConstraintLayout) bindings[19], new ViewStubProxy((ViewStub) bindings[46]), (Group) bindings[25], (AppCompatTextView) bindings[23], (AppCompatTextView) bindings[24], (Group) bindings[28], (AppCompatTextView) bindings[26], (AppCompatTextView) bindings[27], (RecyclerView) bindings[35], (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[13], (ConstraintLayout) bindings[44], (ConstraintLayout) bindings[16], (AppCompatImageView) bindings[18], (AppCompatTextView) bindings[17], (AppCompatTextView) bindings[38], (AppCompatTextView) bindings[43], (BottomBarBinding2) bindings[3], (LinearLayout) bindings[40], (AppCompatImageView) bindings[14], (AppCompatTextView) bindings[15], (AppCompatTextView) bindings[41], (LinearLayout) bindings[1], (NestedScrollView) bindings[9], (AppCompatTextView) bindings[8], (LinearLayout) bindings[7], (ConstraintLayout) bindings[10], (Group) bindings[31], (AppCompatTextView) bindings[29], (AppCompatTextView) bindings[30], (QMUIRadiusImageView2) bindings[11], (AppCompatTextView) bindings[39], (CommonTitleBarBinding) bindings[2], (LinearLayout) bindings[37], (AppCompatTextView) bindings[45], (AppCompatTextView) bindings[42], (AppCompatTextView) bindings[6]);
        this.mDirtyFlags = -1L;
        // Gives the stub proxy its containing binding so the binding it later inflates is tied to
        // this one.
        this.toolbarBinding.setContainingBinding(this);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tags on views whose slots were filled from tags, now that the array is built.
        this.mboundView0.setTag((Object) null);
        // Links each included binding to this one as its containing binding.
        this.setContainedBinding(this.printerBinding);
        this.actionBar.setTag((Object) null);
        this.setContainedBinding(this.includedToolbar);
        // Stores this binding as the root view's tag so it can be found from the view later.
        setRootTag(root);
        // Marks everything dirty and schedules the first bind.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variable id without storing anything.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 sits just above the two per-include bits 1 and 2, so it marks a full rebind. The
            // includes are invalidated separately below, while the stub's binding is not
            // invalidated here.
            this.mDirtyFlags = 4L;
        }
        this.includedToolbar.invalidateAll();
        this.printerBinding.invalidateAll();
        // Schedules executeBindings for later instead of running it now.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means pending work. Otherwise the two includes are asked in turn,
            // stopping at the first that reports work.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includedToolbar.hasPendingBindings()) {
            return true;
        }
        if (this.printerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears all bits, then flushes both includes and, if present, the stub's binding.
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.includedToolbar);
        ViewDataBinding.executeBindingsOn(this.printerBinding);
        // The stub's binding exists only after the stub has been inflated. Until then getBinding
        // returns null and this step is skipped.
        if (this.toolbarBinding.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.toolbarBinding.getBinding());
        }
    }

    /**
     * Sets bit 1 when the print-file include reports a change to all its fields and returns true.
     * Any other field id returns false and changes nothing.
     */
    private boolean onChangeViewModel(BottomBarBinding2 viewModel, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets bit 2 when the title bar include reports a change to all its fields, following the same
     * rule as onChangeViewModel.
     */
    private boolean onChangeState(CommonTitleBarBinding state, int fieldId) {
        if (fieldId == BindingIds.ALL) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routing assumes id 0 is always a BottomBarBinding2 and id 1 a CommonTitleBarBinding, or
        // the cast throws. For example, id 1 with field id ALL sets bit 2, and any id other than 0
        // or 1 returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return this.onChangeState((CommonTitleBarBinding) object, fieldId);
        }
        return this.onChangeViewModel((BottomBarBinding2) object, fieldId);
    }
}
