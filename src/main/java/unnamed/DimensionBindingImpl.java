/*
 * Binds a layout of 45 views, one of them an included title bar, to the fields of
 * CustomDeviceBinding. Two static tables map the included layout and the view ids to slots in a
 * bindings array. The constructor fills that array through mapBindings and casts each slot into a
 * superclass parameter. Change tracking runs through dirtyFlags under the instance lock:
 * invalidateAll and onNameChanged set bits, hasPendingBindings reads them, and executeBindings
 * clears them and then rebinds the title bar. Only the title bar binding is observed and rebound
 * here.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class DimensionBindingImpl extends CustomDeviceBinding {

    /**
     * Describes which views host included layouts; read only by mapBindings in the two-argument
     * constructor.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps view resource ids to their slots in the bindings array; slots run from 2 to 44, after
     * the root at 0 and the title bar at 1.
     */
    public static final SparseIntArray VIEW_IDS;

    static {
        // Sized for all 45 slots; the view in slot 0 hosts one include, common_title_bar, whose
        // binding is placed in slot 1.
        INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(45);
        // The three arrays are parallel, one entry per include: layout name, target slot and
        // layout resource id, so adding an include means adding to all three.
        INCLUDES.setIncludes(0, new String[]{"common_title_bar"}, new int[]{1}, new int[]{com.rentetia.baselibrary.R.layout.common_title_bar});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.nameTitleTv, 2);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.nameTextTv, 3);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.dimensionTitleTv, 4);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.dimensionTitleTvHint, 5);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.dimenXTv, 6);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.dimenYTv, 7);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.dimenZTv, 8);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_dimensiontitletv, 9);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_dimensiontitletv2, 10);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_dimensiontitletv3, 11);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.groupPlateShape, 12);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.plateShape1, 13);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.plateShape2, 14);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.groupCenterType, 15);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.centerType1, 16);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.centerType2, 17);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_radiogroup3, 18);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.bedType1, 19);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.bedType2, 20);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_dimensiontitletv5, 21);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.gcodeStyleTv, 22);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_dimensiontitletv6, 23);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.lineWidthTextTv, 24);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_textview5, 25);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_divider2, 26);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_dimensiontitletv7, 27);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.mClAdd, 28);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.mIvAdd, 29);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.mTvAdd, 30);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.mIvBg, 31);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.mIvClose, 32);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_dimensiontitletv8, 33);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.startCommandEditTv, 34);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.mTvClear, 35);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_dimensiontitletv9, 36);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.endCommandEditTv, 37);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.mTvClear2, 38);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.startLengthTv, 39);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.endCountLengthTv, 40);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.startCountLengthTv, 41);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.endLengthTv, 42);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.m_cs_textview4, 43);
        VIEW_IDS.put(com.rentetia.modulecloudslice.R.id.mSubmit, 44);
    }

    // views
    public final ConstraintLayout rootLayout;

    public DimensionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Walks root with both tables to fill a 45-slot array, then delegates; 45 has to equal the
        // highest slot plus one, 44 + 1.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 45, INCLUDES, VIEW_IDS));
    }

    public DimensionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 matches the single observed field, localId 0, handled by onFieldChange. Each slot
        // is cast to the view class of the matching superclass parameter, so changing a view type
        // or slot number means changing these casts and VIEW_IDS together.
        super(bindingComponent, root, 1
                , (android.widget.RadioButton) bindings[19]
                , (android.widget.RadioButton) bindings[20]
                , (android.widget.RadioButton) bindings[16]
                , (android.widget.RadioButton) bindings[17]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[37]
                , (android.widget.TextView) bindings[40]
                , (android.widget.TextView) bindings[42]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[22]
                , (android.widget.RadioGroup) bindings[15]
                , (android.widget.RadioGroup) bindings[12]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[24]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
                , (android.view.View) bindings[26]
                , (android.widget.RadioGroup) bindings[18]
                , (android.widget.TextView) bindings[43]
                , (android.widget.TextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
                , (com.qmuiteam.qmui.widget.QMUIRadiusImageView2) bindings[31]
                , (android.widget.ImageView) bindings[32]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[35]
                , (android.widget.TextView) bindings[38]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (android.widget.RadioButton) bindings[13]
                , (android.widget.RadioButton) bindings[14]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[34]
                , (android.widget.TextView) bindings[41]
                , (android.widget.TextView) bindings[39]
                , (CommonTitleBinding) bindings[1]
                );
        // Slot 0 holds the root ConstraintLayout, which is not among the views passed to the
        // superclass.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the view tag left on the root from mapping.
        this.rootLayout.setTag(null);
        // Attaches the title bar binding, the superclass field filled from slot 1, to this binding
        // as its container.
        setContainedBinding(titleBar);
        // Tags root with this binding so the binding can be looked up from the view.
        setRootTag(root);
        // Has to come last: it touches titleBar and requests a rebind, both of which need the
        // fields above assigned.
        invalidateAll();
    }

    /**
     * Reached through onFieldChange for localId 0; only a whole-object change, BR._all, sets bit
     * 0x1 and returns true, while any other field id returns false and leaves the flags alone.
     */
    private boolean onNameChanged(CommonTitleBinding objects, int rebindId) {
        if (rebindId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Pending when any own dirty bit is set; otherwise defers to the title bar, so a change inside
     * the include also counts. The lock covers only the flag read.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return titleBar.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces every flag with bit 0x2, dropping any earlier 0x1 bit; any nonzero
                // value keeps hasPendingBindings true until executeBindings runs.
                dirtyFlags = 0x2L;
        }
        // The included binding is invalidated as well, then a rebind of this one is requested.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localId, Object object, int fieldId) {
        // Only localId 0, the title bar, is observed; every other id returns false.
        switch (localId) {
            case 0 :
                return onNameChanged((CommonTitleBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Returns true for any id and keeps nothing, so no variable set here reaches executeBindings.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before the work, so a change arriving during the
            // rebind sets fresh bits for the next pass.
            this.dirtyFlags = 0;
        }
        // Rebinding the included title bar is the only work done; none of the other views receive
        // values from this binding.
        androidx.databinding.ViewDataBinding.executeBindingsOn(titleBar);
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;

}
