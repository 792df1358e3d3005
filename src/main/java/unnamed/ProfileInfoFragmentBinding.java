/*
 * Binds a fragment layout whose root holds six included child layouts and nineteen id-mapped
 * views, two of them view stubs, addressed through a 26-slot array. The static tables tell
 * mapBindings where each view lands. The constructor casts the slots into fields and links the
 * children. A dirty-flag word tracks pending work: child change callbacks set bits through
 * onFieldChange, invalidateAll forces a full refresh, and executeBindings clears the word and
 * cascades the pass to every child and inflated stub.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.weight.DottedView;
import com.rentetia.modulecloudslice.R;
import androidx.databinding.DataBindingComponent;

public class ProfileInfoFragmentBinding extends ModuleBinding {

    /**
     * Filled once in the static block; the first constructor hands both to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEW_ID_MAP;

    /**
     * Holds bit 1 << localFieldId per observed child (1, 2, 4, 8, 16, 32 for ids 0 to 5) plus 64
     * from invalidateAll; zero means nothing is pending.
     */
    public long mDirtyFlags;

    public ProfileInfoFragmentBinding(DataBindingComponent component, View view) {
        // mapBindings returns the 26-element array indexed by the slot numbers set in the static
        // block, which the second constructor relies on.
        this(component, view, mapBindings(component, view, 26, INCLUDES, VIEW_ID_MAP));
    }

    public ProfileInfoFragmentBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Each slot is cast to the type expected there, so moving a view to another slot fails
        // here with a ClassCastException; the 6 passed up equals the count of localFieldId cases
        // in onFieldChange.
        super(component, view, 6, (DottedView)bindings[24], (Barrier)bindings[8], (ConstraintLayout)bindings[11], (VisualAngleBinding)bindings[1], (CoordinatorLayout)bindings[10], (AppCompatTextView)bindings[15], (AppCompatTextView)bindings[16], new ViewStubProxy((ViewStub)bindings[9]), (RecyclerView)bindings[23], (AppCompatTextView)bindings[21], (AppCompatTextView)bindings[25], (AppCompatTextView)bindings[22], (ConstraintLayout)bindings[20], (View)bindings[19], (FrameLayout)bindings[12], (ChooseDevicesBinding)bindings[6], (ConstraintLayout)bindings[0], new ViewStubProxy((ViewStub)bindings[18]), (TopInfoBinding)bindings[3], (Barrier)bindings[7], (FrameLayout)bindings[17], (PrinterInfoBinding)bindings[4], (ProfileInfoOneBinding)bindings[5], (View)bindings[14], (FrameLayout)bindings[13], (RenderOperationsBinding)bindings[2]);
        // -1 marks all bits dirty only until invalidateAll below overwrites the word with 64.
        mDirtyFlags = -1L;
        // Registering each included child as contained routes its rebinds through this parent, and
        // giving the stub proxies this binding as container links any binding inflated from them
        // later.
        setContainedBinding(mModule3);
        mLoadModelTipLayout.setContainingBinding(this);
        setContainedBinding(mModule4);
        mRootLayout.setTag(null);
        mLayFlatExitPage.setContainingBinding(this);
        setContainedBinding(mModule5);
        setContainedBinding(mModule0);
        setContainedBinding(mModule1);
        setContainedBinding(mModule2);
        setRootTag(view);
        invalidateAll();
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids outside 0 to 5 return false, so no bit is set.
        switch(localFieldId) {
        case 0 :
            return onChangeProfileInfo((PrinterInfoBinding)object, fieldId);
        case 1 :
            return onChangeProfileInfoOne((ProfileInfoOneBinding)object, fieldId);
        case 2 :
            return onChangeVisualAngle((VisualAngleBinding)object, fieldId);
        case 3 :
            return onChangeChooseDevices((ChooseDevicesBinding)object, fieldId);
        case 4 :
            return onChangeTopInfo((TopInfoBinding)object, fieldId);
        case 5 :
            return onChangeRenderOperations((RenderOperationsBinding)object, fieldId);
        }
        return false;
    }


    private boolean onChangeVisualAngle(VisualAngleBinding visualangle, int fieldId) {
        // Only BR._all marks bit 4; a specific property id returns false. Each sibling onChange
        // method follows this pattern with its own bit.
        if (fieldId == BR._all) {
            // The lock guards mDirtyFlags, which hasPendingBindings, invalidateAll and
            // executeBindings also touch under the same monitor.
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChooseDevices(ChooseDevicesBinding choosedevices, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRenderOperations(RenderOperationsBinding renderoperations, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int i, Object obj) {
        return true;
    }

    public final boolean onChangeTopInfo(TopInfoBinding topinfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeProfileInfo(PrinterInfoBinding profileinfo, int fieldId) {
        // Example: BR._all from the child at localFieldId 0 turns flags 0 into 1, and
        // hasPendingBindings reports true until executeBindings zeroes it.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeProfileInfoOne(ProfileInfoOneBinding profileinfoone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first under the lock, then each contained child in turn; the first
        // pending one ends the scan.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (mModule3.hasPendingBindings()) {
            return true;
        }
        if (mModule2.hasPendingBindings()) {
            return true;
        }
        if (mModule5.hasPendingBindings()) {
            return true;
        }
        if (mModule0.hasPendingBindings()) {
            return true;
        }
        if (mModule1.hasPendingBindings()) {
            return true;
        }
        if (mModule4.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: earlier child bits are replaced by 64, a bit outside the six
            // child bits.
            mDirtyFlags = 64L;
        }
        mModule3.invalidateAll();
        mModule2.invalidateAll();
        mModule5.invalidateAll();
        mModule0.invalidateAll();
        mModule1.invalidateAll();
        mModule4.invalidateAll();
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing before the children run means a change arriving mid-pass sets a fresh bit
            // instead of being wiped.
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.mModule3);
        ViewDataBinding.executeBindingsOn(this.mModule2);
        ViewDataBinding.executeBindingsOn(this.mModule5);
        ViewDataBinding.executeBindingsOn(this.mModule0);
        ViewDataBinding.executeBindingsOn(this.mModule1);
        ViewDataBinding.executeBindingsOn(this.mModule4);
        // getBinding is null until the stub is inflated with a bound layout, so stub content is
        // rebound only after inflation.
        if (this.mLoadModelTipLayout.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.mLoadModelTipLayout.getBinding());
        }
        if (this.mLayFlatExitPage.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.mLayFlatExitPage.getBinding());
        }
    }

    static {
        // Parallel arrays: entry n holds an include's layout tag, the slot it fills (1 to 6) and
        // its layout resource.
        String aobj[] = new String[6];
        aobj[0] = "m_cs_fragment_profile_info_one";
        aobj[1] = "m_cs_layout_visual_angle";
        aobj[2] = "m_cs_layout_choose_devices";
        aobj[3] = "m_cs_fragment_profile_info_top_new";
        aobj[4] = "m_cs_fragment_profile_info_top";
        aobj[5] = "m_cs_layout_render_operations";
        int ai[] = new int[6];
        ai[0] = 1;
        ai[1] = 2;
        ai[2] = 3;
        ai[3] = 4;
        ai[4] = 5;
        ai[5] = 6;
        int ai1[] = new int[6];
        ai1[0] = R.layout.m_cs_fragment_profile_info_one;
        ai1[1] = R.layout.m_cs_layout_visual_angle;
        ai1[2] = R.layout.m_cs_layout_choose_devices;
        ai1[3] = R.layout.m_cs_fragment_profile_info_top_new;
        ai1[4] = R.layout.m_cs_fragment_profile_info_top;
        ai1[5] = R.layout.m_cs_layout_render_operations;
        INCLUDES = new ViewDataBinding.IncludedLayouts(26);
        // Index 0 is the slot of the view that contains these six includes.
        INCLUDES.setIncludes(0, aobj, ai, ai1);
        VIEW_ID_MAP = new SparseIntArray();
        // Id-mapped views fill slots 7 to 25; for example, R.id.coordinator goes to slot 10, which
        // the constructor casts to CoordinatorLayout.
        VIEW_ID_MAP.put(R.id.topContentBarrier, 7);
        VIEW_ID_MAP.put(R.id.bottomContentBarrier, 8);
        VIEW_ID_MAP.put(R.id.loadModelTipLayout, 9);
        VIEW_ID_MAP.put(R.id.coordinator, 10);
        VIEW_ID_MAP.put(R.id.bottomContentLayout, 11);
        VIEW_ID_MAP.put(R.id.parentFl, 12);
        VIEW_ID_MAP.put(R.id.touchView, 13);
        VIEW_ID_MAP.put(R.id.touchLine, 14);
        VIEW_ID_MAP.put(R.id.exitLayFlatPage, 15);
        VIEW_ID_MAP.put(R.id.hollowExitOutTv, 16);
        VIEW_ID_MAP.put(R.id.topContentLayout, 17);
        VIEW_ID_MAP.put(R.id.sliceOpGuideStub, 18);
        VIEW_ID_MAP.put(R.id.outTouchView, 19);
        VIEW_ID_MAP.put(R.id.operateLayoutBg, 20);
        VIEW_ID_MAP.put(R.id.m_cs_textview, 21);
        VIEW_ID_MAP.put(R.id.manage, 22);
        VIEW_ID_MAP.put(R.id.m_cs_recyclerview, 23);
        VIEW_ID_MAP.put(R.id.addDevices, 24);
        VIEW_ID_MAP.put(R.id.m_cs_textview13, 25);
    }
}
