/*
 * Binds a fragment layout. A static table lays out 27 binding slots, and eight of those slots hold
 * bindings for included sub-layouts. The constructor casts the slots into fields and then forces a
 * full rebind. Each child binding owns one bit of mDirtyFlags through onFieldChange, and bit 0x100
 * marks the whole layout as invalid. invalidateAll, hasPendingBindings and executeBindings all
 * walk the same eight children. Adding or removing an included layout therefore means updating
 * those three methods, the constructor's field count and the onFieldChange switch together.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class FragmentHomeMineBinding extends BaseFragmentHomeMineBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The size 27 is the total number of slots that mapBindings fills. Each setIncludes call
        // gives the parent slot that holds the include tags, then the layout names, the slots
        // where the child bindings land, and their layout resource ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // Slot 0 holds one include, and its binding lands in slot 12.
        sIncludes.setIncludes(0, 
            new String[] {"fragment_home_mine_title_bar2"},
            new int[] {12},
            new int[] {2131558569});
        sIncludes.setIncludes(1, 
            new String[] {"item_mine_login_view"},
            new int[] {5},
            new int[] {2131558631});
        // Slot 2 holds four includes, which fill slots 6 to 9 in array order. The name, slot and
        // id arrays must therefore stay the same length and stay aligned.
        sIncludes.setIncludes(2, 
            new String[] {"item_mine_center", "item_mine_center2", "item_mine_center_pay2", "item_mine_center_banner"},
            new int[] {6, 7, 8, 9},
            new int[] {2131558625,
                2131558626,
                2131558628,
                2131558627});
        // Slots 3 and 4 each include the same layout. Its bindings land in separate slots, 10 and
        // 11, so each copy gets its own binding instance.
        sIncludes.setIncludes(3, 
            new String[] {"item_mine_item"},
            new int[] {10},
            new int[] {2131558630});
        sIncludes.setIncludes(4, 
            new String[] {"item_mine_item"},
            new int[] {11},
            new int[] {2131558630});
        // Views without binding tags are found by resource id. Each id maps to one slot from 13 to
        // 26, which completes the 27 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.scrollView, 13);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.constraintLayout, 14);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.v_top, 15);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.card_top, 16);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.card_bottom, 17);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.tv_history, 18);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.tv_history_left, 19);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.tv_history_middle, 20);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.card_mine_project, 21);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.tv_project_name, 22);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.card_mine_tutors, 23);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.tv_tutors_name, 24);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.tv_work_name, 25);
        sViewsWithIds.put(com.tencent.qcloud.tuicore.R.id.loadingView, 26);
    }
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;

    /**
     * mapBindings walks the root view once and fills a 27-element array, indexed as in the static
     * tables. This constructor then delegates to the array constructor.
     */
    public FragmentHomeMineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    public FragmentHomeMineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the count of observed local fields, one per included child binding, matching
        // cases 0 to 7 in onFieldChange. A cast throws ClassCastException if a slot holds a
        // different type.
        super(bindingComponent, root, 8
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (MineCenterBinding) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (SortFilterBaseBinding) bindings[6]
            , (MineCenterBinding) bindings[10]
            , (android.widget.FrameLayout) bindings[1]
            , (MineTitleBarBinding) bindings[5]
            , (MineCenterBannerBinding) bindings[7]
            , (MineLoginViewBinding) bindings[8]
            , (MineCenterPayBinding) bindings[9]
            , (com.rentetia.baselibrary.weight.CommonLoadingView) bindings[26]
            , (com.rentetia.baselibrary.weight.NoTouchRecyclerView) bindings[24]
            , (com.rentetia.baselibrary.weight.NoTouchRecyclerView) bindings[22]
            , (com.rentetia.baselibrary.weight.NoTouchRecyclerView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (android.view.View) bindings[15]
            , (BaseSensorBinding) bindings[12]
            );
        // Views located by tag during mapBindings have that tag cleared once they are captured.
        this.cardTop.setTag(null);
        this.cardBottom.setTag(null);
        // Registering each child as contained routes the child's rebind requests through this
        // binding, so the child does not schedule them on its own.
        setContainedBinding(this.baseSensor);
        setContainedBinding(this.mineLoginView);
        setContainedBinding(this.mineCenterBanner);
        this.settingIcon.setTag(null);
        setContainedBinding(this.mineCenter);
        setContainedBinding(this.mineItem);
        setContainedBinding(this.mineCenter2);
        setContainedBinding(this.mineCenterPay);
        // These two fields are declared in this class rather than the base class, so they are
        // assigned here after super returns.
        this.frameContainer = (android.widget.FrameLayout) bindings[0];
        this.frameContainer.setTag(null);
        this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.constraintRoot.setTag(null);
        setContainedBinding(this.titleBar);
        // setRootTag links the root view to this binding. invalidateAll then marks everything
        // dirty, so the first pass binds everything.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are replaced with 0x100, not ORed. That bit sits above the eight per-child
        // bits 0x1 to 0x80 and means the whole layout is dirty.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        // The children are invalidated as well, because this binding's flags do not cover their
        // own state. requestRebind then schedules executeBindings.
        mineCenter.invalidateAll();
        mineLoginView.invalidateAll();
        mineItem.invalidateAll();
        mineCenter2.invalidateAll();
        mineCenterPay.invalidateAll();
        mineCenterBanner.invalidateAll();
        baseSensor.invalidateAll();
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks its own flags under the lock first, then asks each child in turn and returns true
        // at the first child with pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mineCenter.hasPendingBindings()) {
            return true;
        }
        if (mineLoginView.hasPendingBindings()) {
            return true;
        }
        if (mineItem.hasPendingBindings()) {
            return true;
        }
        if (mineCenter2.hasPendingBindings()) {
            return true;
        }
        if (mineCenterPay.hasPendingBindings()) {
            return true;
        }
        if (mineCenterBanner.hasPendingBindings()) {
            return true;
        }
        if (baseSensor.hasPendingBindings()) {
            return true;
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId n sets bit 1 << n. For example, id 5 goes to onChangeItemMineBannerFlag,
        // which ORs in 0x20. An unknown id returns false, meaning no change was recorded.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBarFlag((MineTitleBarBinding) object, fieldId);
            case 1 :
                return onChangeLoginViewFlag((MineLoginViewBinding) object, fieldId);
            case 2 :
                return onChangeFragmentFlag((BaseSensorBinding) object, fieldId);
            case 3 :
                return onChangeItemMineItemFlag((SortFilterBaseBinding) object, fieldId);
            case 4 :
                return onChangeItemMineCenter2Flag((MineCenterBinding) object, fieldId);
            case 5 :
                return onChangeItemMineBannerFlag((MineCenterBannerBinding) object, fieldId);
            case 6 :
                return onChangeItemMineCenterPayFlag((MineCenterPayBinding) object, fieldId);
            case 7 :
                return onChangeItemMineCenterFlag((MineCenterBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitleBarFlag(MineTitleBarBinding TitleBarFlag, int fieldId) {
        // Only fieldId 0 sets this child's bit 0x1. Any other id returns false and leaves the
        // flags alone. The next seven handlers follow the same pattern, each with its own bit from
        // 0x2 to 0x80.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoginViewFlag(MineLoginViewBinding LoginViewFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFragmentFlag(BaseSensorBinding FragmentFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemMineItemFlag(SortFilterBaseBinding ItemMineItemFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemMineCenter2Flag(MineCenterBinding ItemMineCenter2Flag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemMineBannerFlag(MineCenterBannerBinding ItemMineBannerFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemMineCenterPayFlag(MineCenterPayBinding ItemMineCenterPayFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemMineCenterFlag(MineCenterBinding ItemMineCenterFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id without storing the value, and returns true to report the id
        // as handled.
        return true;
    }

    @Override
    public void executeBindings() {
        // The flags are cleared under the lock before the children run. A change raised while the
        // children execute therefore sets fresh bits for the next pass instead of being wiped out.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Each child runs its pending bindings in this fixed order, which matches the order used
        // by invalidateAll and hasPendingBindings.
        executeBindingsOn(mineCenter);
        executeBindingsOn(mineLoginView);
        executeBindingsOn(mineItem);
        executeBindingsOn(mineCenter2);
        executeBindingsOn(mineCenterPay);
        executeBindingsOn(mineCenterBanner);
        executeBindingsOn(baseSensor);
        executeBindingsOn(titleBar);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
