/*
 * Binds a print settings dialog layout whose root is a CardView. mapBindings collects 20 views
 * into a slot array; the constructor passes slots 1 to 19 to the base class and keeps the root
 * from slot 0. There are no variables or observed fields, so the dirty flag only records that a
 * binding pass is pending, and executeBindings clears it without setting any view values.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulecloudslice.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import androidx.databinding.DataBindingComponent;

public class PrintSettingDialogBinding extends PrintSettingDialogBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final CardView mboundView0;

    static {
        // Each id maps to its slot in the bindings array; the root is not listed and lands in slot
        // 0, so 20 slots are needed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialogTitleTv, 1);
        sViewsWithIds.put(R.id.printerTitle, 2);
        sViewsWithIds.put(R.id.printerView, 3);
        sViewsWithIds.put(R.id.printerEt, 4);
        sViewsWithIds.put(R.id.printerClear, 5);
        sViewsWithIds.put(R.id.filamentTitle, 6);
        sViewsWithIds.put(R.id.filamentView, 7);
        sViewsWithIds.put(R.id.filamentEt, 8);
        sViewsWithIds.put(R.id.filamentClear, 9);
        sViewsWithIds.put(R.id.processesTitle, 10);
        sViewsWithIds.put(R.id.processesView, 11);
        sViewsWithIds.put(R.id.processesEt, 12);
        sViewsWithIds.put(R.id.processesClear, 13);
        sViewsWithIds.put(R.id.dialogLineView, 14);
        sViewsWithIds.put(R.id.btnLayout, 15);
        sViewsWithIds.put(R.id.leftTv, 16);
        sViewsWithIds.put(R.id.lineView, 17);
        sViewsWithIds.put(R.id.rightTv, 18);
        sViewsWithIds.put(R.id.closeIv, 19);
    }

    public PrintSettingDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    public PrintSettingDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields are registered, so onFieldChange never has anything to
        // report.
        super(bindingComponent, root, 0, (LinearLayoutCompat) bindings[15], (AppCompatImageView) bindings[19],
                (View) bindings[14], (AppCompatTextView) bindings[1], (AppCompatImageView) bindings[9],
                (AppCompatEditText) bindings[8], (AppCompatTextView) bindings[6],
                (QMUIRoundLinearLayout) bindings[7], (AppCompatButton) bindings[16], (View) bindings[17],
                (AppCompatImageView) bindings[5], (AppCompatEditText) bindings[4], (AppCompatTextView) bindings[2],
                (QMUIRoundLinearLayout) bindings[3], (AppCompatImageView) bindings[13],
                (AppCompatEditText) bindings[12], (AppCompatTextView) bindings[10],
                (QMUIRoundLinearLayout) bindings[11], (AppCompatButton) bindings[18]);
        // -1 is overwritten with 1 by the invalidateAll call below.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 1 is the only flag bit; hasPendingBindings reports true from here until
            // executeBindings clears it.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no change can mark this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is accepted and the value ignored, so setting any variable reports
        // success but changes nothing.
        return true;
    }

    @Override
    public void executeBindings() {
        // Clearing under the same lock as invalidateAll keeps hasPendingBindings consistent with
        // this pass.
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }
}
