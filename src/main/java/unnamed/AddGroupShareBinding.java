/*
 * Binds a ModelPublishViewModel to a share-preview layout. The description text goes to a web
 * preview and decides which description views show, a LiveData flag shows or hides the price row,
 * and a share flag shows or hides the share layout. Changes arrive through setViewModel, or
 * through onFieldChange for the two observed sources, and each ORs a bit into mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits and updates only the views whose
 * inputs changed.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.module.addgroup.view.UpLoadPreWebView;
import androidx.databinding.DataBindingComponent;

public class AddGroupShareBinding extends PreviewBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array: slots 9 to 15 come from these ids, and the
     * rest, including the root at slot 0, come from the layout's binding tags, which is why
     * mapBindings is given 16 slots.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout rootLayout;
    /**
     * Bits: 1 is the price LiveData, 2 is the whole view model, 16 is desc, 32 is shareVisible and
     * 64 is invalidateAll; reads and writes are guarded by synchronized(this).
     */
    public long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.addGroupShareTitleTv, 9);
        sViewsWithIds.put(R.id.picTip, 10);
        sViewsWithIds.put(R.id.content, 11);
        sViewsWithIds.put(R.id.descCoverView, 12);
        sViewsWithIds.put(R.id.descContentTv, 13);
        sViewsWithIds.put(R.id.descEditTv, 14);
        sViewsWithIds.put(R.id.descTipsTv, 15);
    }

    public AddGroupShareBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    public AddGroupShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed local fields: slot 0 is the price LiveData and slot 1 is
        // the view model.
        super(bindingComponent, root, 2, (AppCompatTextView) bindings[9], (View) bindings[8], (View) bindings[3],
                (View) bindings[4], (FrameLayout) bindings[11], (UpLoadPreWebView) bindings[2],
                (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[6], (View) bindings[12],
                (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[14], (AppCompatTextView) bindings[15]);
        // -1 marks everything dirty until invalidateAll at the end of the constructor replaces it
        // with 64.
        this.mDirtyFlags = -1L;
        this.shareLayout1.setTag(null);
        this.descriptionTitle.setTag(null);
        this.descriptionView.setTag(null);
        this.previewWebView.setTag(null);
        this.priceLayout.setTag(null);
        this.descriptionLabel.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagsView.setTag(null);
        this.originsView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 64 is in all three masks used by executeBindings (0x52, 0x43 and 0x62), so the
            // next pass refreshes every bound view.
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    private boolean onChangeViewModelPriceVisible(LiveData<Boolean> priceVisible, int fieldId) {
        if(fieldId == BindingVariables._all) {
            synchronized(this) {
                // Bit 1 appears only in the price mask 0x43, so a LiveData change recomputes just
                // the price row.
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match updateLiveDataRegistration(0, ...) and updateRegistration(1, ...);
        // returning true makes the base class schedule a rebind.
        if(localFieldId == 0) {
            return this.onChangeViewModelPriceVisible((LiveData) object, fieldId);
        }
        return localFieldId != 1 ? false : this.onChangeViewModel((ModelPublishViewModel) object, fieldId);
    }

    private boolean onChangeViewModel(ModelPublishViewModel viewModel, int fieldId) {
        // Bit 2 is in every mask, while desc (16) reaches only the description mask 0x52 and
        // shareVisible (32) reaches only the share mask 0x62.
        if(fieldId == BindingVariables._all) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        if(fieldId == BindingVariables.desc) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        if(fieldId == BindingVariables.shareVisible) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Unknown ids return false; the listener and preview setters only store the value, without
        // touching mDirtyFlags or requesting a rebind.
        if(BindingVariables.previewEnabled == variableId) {
            this.setPreviewEnabled((Boolean) value);
            return true;
        }
        if(BindingVariables.clickListener == variableId) {
            this.setClickListener((View.OnClickListener) value);
            return true;
        }
        if(BindingVariables.viewModel == variableId) {
            this.setViewModel((ModelPublishViewModel) value);
            return true;
        }
        return false;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPreviewEnabled(Boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    @Override
    public void setViewModel(ModelPublishViewModel viewModel) {
        // Moves observation from the previous model to this one, and a null model stops observing;
        // the bit-2 flag set below then makes every view recompute.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving during this pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ModelPublishViewModel model = this.viewModel;
        String desc = null;
        int shareVisibility = 0;
        int descVisibility;
        int priceVisibility;
        int emptyDescVisibility;
        // 0x73 is the union of the three masks below; when none matches, the locals get
        // placeholders that are never applied, because each setVisibility block is gated by the
        // same mask.
        if((dirtyFlags & 0x73L) != 0L) {
            // Description text: some views show only when it is set, others only when it is empty
            long descDirty = dirtyFlags & 0x52L;
            if(descDirty != 0L) {
                if(model != null) {
                    desc = model.getDesc();
                }
                else {
                    desc = null;
                }
                // Example: a null model or an empty desc gives empty true, so title and label get
                // 8 (GONE) while descriptionView, tagsView and originsView get 0 (VISIBLE); a desc
                // of "abc" flips both.
                boolean empty = TextUtils.isEmpty(desc);
                if(descDirty != 0L) {
                    dirtyFlags |= (empty ? 17408L : 8704L);
                }
                if(empty) {
                    descVisibility = 8;
                }
                else {
                    descVisibility = 0;
                }
                emptyDescVisibility = empty ? 0 : 8;
            }
            else {
                desc = null;
                descVisibility = 0;
                emptyDescVisibility = 0;
            }
            long priceDirty = dirtyFlags & 0x43L;
            if(priceDirty != 0L) {
                LiveData priceVisible;
                if(model != null) {
                    priceVisible = model.getPriceVisible();
                }
                else {
                    priceVisible = null;
                }
                // Re-registering slot 0 on each pass swaps the observer onto a new model's
                // LiveData, and null drops it.
                this.updateLiveDataRegistration(0, priceVisible);
                // safeUnbox turns a missing LiveData or null value into false, so the price row
                // stays GONE until the LiveData holds true.
                boolean visible = ViewDataBinding.safeUnbox(priceVisible != null ? (Boolean) priceVisible.getValue() : null);
                if(priceDirty != 0L) {
                    dirtyFlags |= (visible ? 4096L : 2048L);
                }
                if(!visible) {
                    priceVisibility = 8;
                }
                else {
                    priceVisibility = 0;
                }
            }
            else {
                priceVisibility = 0;
            }
            long shareDirty = dirtyFlags & 0x62L;
            if(shareDirty != 0L) {
                boolean shareVisible;
                if(model != null) {
                    // A null model counts as false, which makes the layout GONE; shareVisibility
                    // starts at 0, so only the false case needs a write.
                    shareVisible = model.isShareEnabled();
                }
                else {
                    shareVisible = false;
                }
                if(shareDirty != 0L) {
                    dirtyFlags |= (shareVisible ? 256L : 128L);
                }
                if(!shareVisible) {
                    shareVisibility = 8;
                }
            }
        }
        else {
            emptyDescVisibility = 0;
            priceVisibility = 0;
            descVisibility = 0;
        }
        if((dirtyFlags & 0x62L) != 0L) {
            this.shareLayout1.setVisibility(shareVisibility);
        }
        if((dirtyFlags & 0x52L) != 0L) {
            this.descriptionTitle.setVisibility(descVisibility);
            this.descriptionView.setVisibility(emptyDescVisibility);
            // desc is passed even when null, which happens when there is no model.
            UpLoadPreWebView.display(this.previewWebView, desc);
            this.descriptionLabel.setVisibility(descVisibility);
            this.tagsView.setVisibility(emptyDescVisibility);
            this.originsView.setVisibility(emptyDescVisibility);
        }
        if((dirtyFlags & 0x43L) != 0L) {
            this.priceLayout.setVisibility(priceVisibility);
        }
    }
}
