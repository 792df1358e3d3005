/*
 * Data binding for a model card layout. The static tables map layout includes and view ids to
 * slots in a 38-entry array, and the constructor casts those slots into the superclass's view
 * fields and registers four included bindings as contained. invalidateAll, hasPendingBindings and
 * executeBindings act on this binding first and then on the four includes, so rebinding the card
 * also refreshes them. The layout has no variables of its own. onFieldChange turns change notices
 * from the includes into per-include dirty bits in mDirtyFlags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.weight.SVGLikeView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import androidx.databinding.DataBindingComponent;

public class ModelCardItemBinding extends ImageCardBinding {

    /**
     * Slot 1 holds one include, stored at index 3, and slot 2 holds three includes, stored at
     * indices 4 to 6.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps resource view ids to their index in the bindings array. Indices 7 to 37 are views found
     * by id.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Bits 1, 2, 4 and 8 mark individual includes and 16 marks a full rebind. The constructor
     * starts at -1, all bits set, until invalidateAll narrows it to 16.
     */
    public long mDirtyFlags;
    /**
     * The root CardView, taken from slot 0.
     */
    public final CardView mboundView0;

    static {
        // 38 is the total slot count, 0 through 37, and must equal the count passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(38);
        sIncludes.setIncludes(1, new String[]{"m_model_include_price"}, new int[]{3}, new int[]{com.rentetia.modulemodel.R.layout.m_model_include_price});
        sIncludes.setIncludes(2, new String[]{"m_model_view_cut", "m_model_view_real", "m_model_view_push"}, new int[]{4, 5, 6}, new int[]{com.rentetia.modulemodel.R.layout.m_model_view_cut, com.rentetia.modulemodel.R.layout.m_model_view_real, com.rentetia.modulemodel.R.layout.m_model_view_push});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelThumbnailIv, 7);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.tvCoupon, 8);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.tvSale, 9);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_iv_is_exclusive, 10);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_iv_is_ai, 11);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_iv_is_commercial, 12);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.adultContentFl, 13);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.nsfwTv, 14);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelThumbnailCoverUp, 15);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelRemovedTagIv, 16);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.lockIv, 17);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelCountLayout, 18);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelCountTv, 19);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.menuIv, 20);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelNameTv, 21);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.copyCl, 22);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.downLi, 23);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.model_view_count, 24);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.model_view_count_tv, 25);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.model_download_count, 26);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.model_download_count_tv, 27);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_modelLike, 28);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.m_model_modelLikeNum, 29);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelLikeActionLayout, 30);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.likeActionGroup, 31);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.icZhaomu, 32);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.categoryIv, 33);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.modelCategoryNameTv, 34);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.categoryLayer, 35);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.bgView, 36);
        sViewsWithIds.put(com.rentetia.modulemodel.R.id.viewSelectFl, 37);
    }

    public ModelCardItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills the 38-slot array using sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }

    public ModelCardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of local observable fields, matching the four localFieldId cases in
        // onFieldChange. Each cast must match the view type at that slot in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 4, (FrameLayout) bindings[13], (View) bindings[36], (AppCompatImageView) bindings[33], (Layer) bindings[35], (LinearLayout) bindings[22], (LinearLayout) bindings[23], (AppCompatImageView) bindings[32], (FrameLayout) bindings[2], (Group) bindings[31], (AppCompatImageView) bindings[17], (AppCompatImageView) bindings[11], (AppCompatImageView) bindings[12], (AppCompatImageView) bindings[10], (SVGLikeView) bindings[28], (TextView) bindings[29], (AppCompatImageView) bindings[20], (AppCompatTextView) bindings[34], (QMUIRoundLinearLayout) bindings[18], (AppCompatTextView) bindings[19], (AppCompatImageView) bindings[26], (AppCompatTextView) bindings[27], (ConstraintLayout) bindings[1], (View) bindings[30], (AppCompatTextView) bindings[21], (AppCompatImageView) bindings[16], (View) bindings[15], (QMUIRadiusImageView2) bindings[7], (AppCompatImageView) bindings[24], (AppCompatTextView) bindings[25], (AppCompatTextView) bindings[14], (ModelIncludePriceBinding) bindings[3], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[9], (ModelViewCutBinding) bindings[4], (ModelViewPushBinding) bindings[6], (ModelViewRealBinding) bindings[5], (QMUIRoundFrameLayout) bindings[37]);
        this.mDirtyFlags = -1L;
        // Clears the tags on the views whose slots were filled from tags, now that the array has
        // been built.
        this.coverFrame.setTag((Object) null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.contentLayout.setTag((Object) null);
        // Links each included binding to this one as its containing binding.
        this.setContainedBinding(this.headerBinding);
        this.setContainedBinding(this.footerBinding);
        this.setContainedBinding(this.actionBinding);
        this.setContainedBinding(this.dialogBinding);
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
            // 16 sits just above the four per-include bits, so it marks a full rebind without
            // claiming any single include changed. The includes are invalidated separately below.
            this.mDirtyFlags = 16L;
        }
        this.headerBinding.invalidateAll();
        this.footerBinding.invalidateAll();
        this.dialogBinding.invalidateAll();
        this.actionBinding.invalidateAll();
        // Schedules executeBindings for later instead of running it now.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 16 from invalidateAll, means work is pending. Otherwise
            // the includes are asked in turn, stopping at the first that reports work.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        if (this.footerBinding.hasPendingBindings()) {
            return true;
        }
        if (this.dialogBinding.hasPendingBindings()) {
            return true;
        }
        if (this.actionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clears all bits before rebinding. With no variables of its own, the only work is
            // flushing the four includes in a fixed order.
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.headerBinding);
        ViewDataBinding.executeBindingsOn(this.footerBinding);
        ViewDataBinding.executeBindingsOn(this.dialogBinding);
        ViewDataBinding.executeBindingsOn(this.actionBinding);
    }

    /**
     * Each onChange helper sets its own bit only when the include reports a change to all its
     * fields, returning true so the change counts as handled. Any other field id returns false and
     * changes nothing. Here bit 2 marks the price include.
     */
    private boolean onChangeCounts(ModelIncludePriceBinding counts, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 8 marks the cut include.
     */
    private boolean onChangeCoupon(ModelViewCutBinding coupon, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 1 marks the push include.
     */
    private boolean onChangeThumbnail(ModelViewPushBinding thumbnail, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4 marks the real include.
     */
    private boolean onChangeLike(ModelViewRealBinding like, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routing assumes id 0 is always a ModelViewPushBinding, 1 a ModelIncludePriceBinding, 2 a
        // ModelViewRealBinding and 3 a ModelViewCutBinding. A mismatch throws ClassCastException.
        // For example, localFieldId 2 with field id ALL sets bit 4 and returns true, while ids
        // outside 0 to 3 return false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    return this.onChangeCoupon((ModelViewCutBinding) object, fieldId);
                }
                return this.onChangeLike((ModelViewRealBinding) object, fieldId);
            }
            return this.onChangeCounts((ModelIncludePriceBinding) object, fieldId);
        }
        return this.onChangeThumbnail((ModelViewPushBinding) object, fieldId);
    }
}
