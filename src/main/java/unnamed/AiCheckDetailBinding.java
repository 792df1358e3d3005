/*
 * Binds an AI check detail screen to an AiCheckViewModel and an included empty layout. Changes to
 * the model, or to the included layout, set bits in mDirtyFlags. executeBindings reads and clears
 * that mask under the object's lock, then pushes the detail bean's values into text, image,
 * visibility and colour settings. setDetailVm or setVariable registers the model and requests a
 * rebind, and every pass ends by running the included layout's bindings. The bean's confirmRes
 * picks one of four looks: 0 is unconfirmed, 1 is permitted, 2 is rejected, and any other value is
 * forbidden with the default background.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;

import com.rentetia.baselibrary.R;
import com.rentetia.modulecloudslice.model.bean.BoxAiCheckDetailBean;

public class AiCheckDetailBinding extends AiCheckBindingBase {

    /**
     * Twenty slots match the count passed to mapBindings; the root layout at index 0 includes the
     * empty layout, which lands in binding slot 12.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions get the fixed slots 13 to 19, which the
     * second constructor casts by index.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(0, new String[]{"empty_binding_common_layout"},
                new int[]{12}, new int[]{R.layout.empty_binding_common_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.aiCheckDetailSl, 13);
        sViewsWithIds.put(R.id.printCv, 14);
        sViewsWithIds.put(R.id.sliceDimenKeyTv, 15);
        sViewsWithIds.put(R.id.sliceSizeKeyTv, 16);
        sViewsWithIds.put(R.id.sliceLayerKeyTv, 17);
        sViewsWithIds.put(R.id.realFilamentVolumeNameTv, 18);
        sViewsWithIds.put(R.id.printDetailCl, 19);
    }

    // bit 1: empty layout, bit 2: view model, bit 4: view model bean, bit 8: all
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView permitTv;
    public final AppCompatTextView gcodeNameTv;

    public AiCheckDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree into a 20-element array, and the indices cast below must
        // match the ones declared in the static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    public AiCheckDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 is the included layout and slot 1
        // the view model, matching onFieldChange and updateRegistration(1, ...).
        super(bindingComponent, root, 2
                , (NestedScrollView) bindings[13]
                , (AppCompatImageView) bindings[7]
                , (ConstraintLayout) bindings[8]
                , (EmptyCommonLayoutBinding) bindings[12]
                , (AppCompatTextView) bindings[9]
                , (AppCompatImageView) bindings[1]
                , (AppCompatTextView) bindings[10]
                , (CardView) bindings[14]
                , (ConstraintLayout) bindings[19]
                , (AppCompatTextView) bindings[18]
                , (AppCompatTextView) bindings[6]
                , (AppCompatTextView) bindings[15]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[17]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[16]
                , (AppCompatTextView) bindings[4]
        );
        // Once each view is captured, the marker tags that mapBindings used to find it are
        // cleared.
        this.damageImage.setTag(null);
        this.tintIcon.setTag(null);
        // Registers the included layout as a child binding of this one.
        this.setContainedBinding(emptyLayout);
        this.forbidContainer.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.permitTv = (AppCompatTextView) bindings[11];
        this.permitTv.setTag(null);
        this.gcodeNameTv = (AppCompatTextView) bindings[2];
        this.gcodeNameTv.setTag(null);
        this.whiteGcodeIcon.setTag(null);
        this.blueGcodeArrow.setTag(null);
        this.fcForbidReason.setTag(null);
        this.forServiceFilamentTv.setTag(null);
        this.hintSliceDimenTv.setTag(null);
        this.hintSliceSizeTv.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);
        // Sets the dirty bit 8, which lies inside the 0xe mask in executeBindings(), so the first binding pass
        // fills every view.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The mask is read under the same lock that the setters and executeBindings use; pending
        // work in the included layout also counts.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns the mask instead of OR-ing it, dropping other pending bits, which is
            // harmless because bit 8 alone already lies inside 0xe.
            mDirtyFlags = 8L;
        }
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so 0 is the included layout and 1
        // is the view model.
        if (localFieldId == 0) {
            return onChangeEmptyLayout((EmptyCommonLayoutBinding) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeDetail((AiCheckViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emptyLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.detailVm is accepted; any other id returns false, telling the caller this layout
        // has no such variable.
        if (BR.detailVm == variableId) {
            setDetailVm((AiCheckViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDetailVm(AiCheckViewModel detailVm) {
        // Moves the slot 1 observer from the old model to the new one, so the new model's property
        // changes reach onChangeDetail.
        this.updateRegistration(1, detailVm);
        this.detailVm = detailVm;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.detailVm);
        super.requestRebind();
    }

    public final boolean onChangeEmptyLayout(EmptyCommonLayoutBinding EmptyLayout, int fieldId) {
        boolean result = true;
        // Bit 1 lies outside 0xe, so a change in the included layout updates none of this
        // binding's views; it only keeps hasPendingBindings true until the next pass.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
        } else {
            result = false;
        }
        return result;
    }

    public final boolean onChangeDetail(AiCheckViewModel DetailVm, int fieldId) {
        boolean result = true;
        // BR._all sets bit 2 and BR.detailFlag sets bit 4, and both lie in 0xe, so either one
        // rebinds every view; any other property returns false and triggers nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
        } else if (fieldId == BR.detailFlag) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        AiCheckViewModel detailVm = this.detailVm;
        // Bits 2, 4 and 8 mean the model was replaced, its detail flag changed, or invalidateAll
        // ran.
        long detailDirty = dirtyFlags & 0xeL;
        int defaultPic;
        String gcodePic;
        String damagePic;
        String filament;
        String layerCount;
        int confirmRes;
        boolean permitted;
        int confirmedVisibility;
        int unconfirmedVisibility;
        String resultText;
        String gcodeName;
        String sizeStr;
        String fileSize;

        if (detailDirty != 0L) {
            defaultPic = R.drawable.bg_model_default;
            // Registering again keeps the observer attached to whatever model is current at bind
            // time.
            updateRegistration(1, detailVm);
            BoxAiCheckDetailBean bean;
            if (detailVm != null) {
                bean = detailVm.getDetail();
            } else {
                bean = null;
            }
            long size;
            // A null model or a null bean leaves confirmRes at 0 and size at 0, so the screen
            // shows the unconfirmed state with the formatted size of 0.
            if (bean != null) {
                gcodePic = bean.getGcodePic();
                damagePic = bean.getDamagePic();
                filament = bean.getFilament();
                gcodeName = bean.getGcodeName();
                confirmRes = bean.getConfirmRes();
                sizeStr = bean.getSizeStr();
                size = bean.getSize();
                layerCount = bean.getLayerCount(getRoot().getContext());
            } else {
                size = 0L;
                layerCount = null;
                confirmRes = 0;
                gcodePic = null;
                damagePic = null;
                filament = null;
                gcodeName = null;
                sizeStr = null;
            }
            // For example, 0 gives unconfirmed, 1 gives confirmed and permitted, and 3 gives
            // confirmed but not permitted; unconfirmed and confirmed are always opposites.
            boolean unconfirmed = confirmRes == 0;
            boolean confirmed = confirmRes != 0;
            permitted = confirmRes == 1;
            fileSize = ClipboardUtils.formatFileSize(size);
            if (detailDirty != 0L) {
                dirtyFlags |= unconfirmed ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                dirtyFlags |= confirmed ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                // permitted: 0x200, 0x800, 0x8000, 0x20000; otherwise: 0x100, 0x400, 0x4000, 0x10000
                dirtyFlags |= permitted ? 0x28a00L : 0x14500L;
            }
            // The two visibilities are complementary: forbidContainer and blueGcodeArrow show only
            // when confirmRes is 0, and permitTv shows otherwise.
            confirmedVisibility = View.GONE;
            if (unconfirmed) {
                unconfirmedVisibility = View.VISIBLE;
            } else {
                unconfirmedVisibility = View.GONE;
            }
            if (confirmed) {
                confirmedVisibility = View.VISIBLE;
            }
            // Every confirmRes other than 1, including 0 and 2, gets the forbid text.
            resultText = permitTv.getResources().getString(permitted ? R.string.m_cs_ai_permit : R.string.m_cs_ai_forbid);
        } else {
            // These defaults are never written to views, because every view update is gated by the
            // same 0xe mask.
            layerCount = null;
            confirmRes = 0;
            unconfirmedVisibility = 0;
            resultText = null;
            gcodeName = null;
            confirmedVisibility = 0;
            sizeStr = null;
            fileSize = null;
            defaultPic = 0;
            gcodePic = null;
            damagePic = null;
            filament = null;
            permitted = false;
        }

        // Each resource id is non-zero only when its selector bit was set above; for example,
        // confirmRes 1 sets 0x200 and 0x800, so only permitIcon and permitColor get real ids.
        int forbidIcon = (dirtyFlags & 0x100L) != 0L ? R.mipmap.m_cs_icon_forbid : 0;
        int permitIcon = (dirtyFlags & 0x200L) != 0L ? R.mipmap.m_cs_icon_permit : 0;
        int forbidColor = (dirtyFlags & 0x400L) != 0L ? R.color.c_FF3764 : 0;
        // Bit 0x10000 is set only when the state is not permitted; confirmRes 2 then adds 0x2000
        // for the rejected background, and any other value adds 0x1000 for the default one.
        long notPermittedFlag = dirtyFlags & 0x10000L;
        boolean rejected;
        if (notPermittedFlag != 0L) {
            rejected = confirmRes == 2;
            if (notPermittedFlag != 0L) {
                if (rejected) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            rejected = false;
        }
        int permitBgColor = (dirtyFlags & 0x20000L) != 0L ? R.color.dn_F0FFFB_1C1E22 : 0;
        int permitColor = (dirtyFlags & 0x800L) != 0L ? R.color.c26D2A2 : 0;

        long bindFlags = dirtyFlags & 0xeL;
        Drawable resultIcon;
        int resultTextColor;
        if (bindFlags != 0L) {
            // Only the id matching the permitted branch is non-zero, so the 0 ids from the other
            // branch are never passed to getDrawable or getColor.
            int iconRes = permitted ? permitIcon : forbidIcon;
            int colorRes = !permitted ? forbidColor : permitColor;
            resultIcon = ContextCompat.getDrawable(getRoot().getContext(), iconRes);
            resultTextColor = ContextCompat.getColor(getRoot().getContext(), colorRes);
        } else {
            resultIcon = null;
            resultTextColor = 0;
        }

        int defaultBgColor = (dirtyFlags & 0x1000L) != 0L ? R.color.dn_white_1C1E22 : 0;
        int rejectedBgColor = (dirtyFlags & 0x2000L) != 0L ? R.color.dn_FFF1EF_1C1E22 : 0;
        if ((dirtyFlags & 0x10000L) != 0L) {
            if (rejected) {
                defaultBgColor = rejectedBgColor;
            }
        } else {
            defaultBgColor = 0;
        }
        int bgColor;
        if (bindFlags != 0L) {
            // Traced: confirmRes 1 gives dn_F0FFFB_1C1E22, confirmRes 2 gives dn_FFF1EF_1C1E22,
            // and confirmRes 0 or 3 gives dn_white_1C1E22.
            int bgColorRes = !permitted ? defaultBgColor : permitBgColor;
            bgColor = ContextCompat.getColor(getRoot().getContext(), bgColorRes);
        } else {
            bgColor = 0;
        }

        // A pass started only by bit 1 skips every view write and goes straight to the child
        // binding.
        if (bindFlags != 0L) {
            // Both images fall back to bg_model_default; the damage image uses a corner radius of
            // 8 and the gcode icon a radius of 5.
            ViewUtils.loadRoundedImage(this.damageImage, damagePic, defaultPic, 8.0F, null);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tintIcon, androidx.databinding.adapters.Converters.convertColorToDrawable(bgColor));
            this.forbidContainer.setVisibility(unconfirmedVisibility);
            TextViewBindingAdapters.setStartDrawable(this.permitTv, resultIcon);
            this.permitTv.setTextColor(resultTextColor);
            this.permitTv.setVisibility(confirmedVisibility);
            TextViewBindingAdapters.setTextIfChanged(this.permitTv, resultText);
            TextViewBindingAdapters.setTextIfChanged(this.gcodeNameTv, gcodeName);
            ViewUtils.loadRoundedImage(this.whiteGcodeIcon, gcodePic, defaultPic, 5.0F, null);
            this.blueGcodeArrow.setVisibility(unconfirmedVisibility);
            // The field names don't match what they show: fcForbidReason shows the filament,
            // forServiceFilamentTv the size string, hintSliceDimenTv the layer count and
            // hintSliceSizeTv the formatted byte size.
            TextViewBindingAdapters.setTextIfChanged(this.fcForbidReason, filament);
            TextViewBindingAdapters.setTextIfChanged(this.forServiceFilamentTv, sizeStr);
            TextViewBindingAdapters.setTextIfChanged(this.hintSliceDimenTv, layerCount);
            TextViewBindingAdapters.setTextIfChanged(this.hintSliceSizeTv, fileSize);
        }

        // The included layout's pending bindings run on every pass, even when none of this
        // binding's bits were set.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.emptyLayout);
    }
}
