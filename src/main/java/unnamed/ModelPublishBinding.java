/*
 * Data binding for a publish screen that nests twelve included layout bindings under three
 * LinearLayoutCompat containers. Setters and change callbacks only OR bits into mDirtyFlags under
 * the object's lock and request a rebind. executeBindings later snapshots and clears those bits
 * and derives the visibility of the price section and of the third container from view-model
 * state. It then pushes the view model, click listener, hint and flags into the included bindings
 * that the dirty bits select, and finally runs each included binding's own pending bindings.
 * invalidateAll forces a full pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.rentetia.modulemodel.R;
import androidx.databinding.DataBindingComponent;

public class ModelPublishBinding extends ViewDataBindingBase {

    /**
     * Twenty-one slots, one for each entry of the bindings array that mapBindings fills: 0 to 2
     * are the containers, 3 to 14 the included layouts, and 15 to 20 the views listed in
     * sViewsWithIds.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(21);

    /**
     * Maps view ids to slots 15 to 20, so mapBindings stores those views where the second
     * constructor casts them.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Bit flags of pending work. Bits 0 to 8, 10, 11 and 13 mark changes in included bindings, bit
     * 9 the share-flag LiveData, bit 12 the view model, bits 15 and 16 the click listener and
     * hint, bits 17 to 19 view-model properties, and bit 20 a full invalidation. Bits 21 to 26
     * appear only in the local copy inside executeBindings, where they record which branch a
     * derived boolean took.
     */
    public long mDirtyFlags;

    public final LinearLayoutCompat mboundView0;

    public final LinearLayoutCompat mboundView1;

    public final LinearLayoutCompat mboundView2;

    static {
        // The eleven layouts nested in slot 1 take slots 3 to 13, paired by position with their
        // layout resources.
        sIncludes.setIncludes(1, new String[]{"m_model_layout_privacy", "m_model_layout_name", "m_model_layout_add_pic_home", "m_model_layout_add_pic", "m_model_layout_model_type", "m_tag_layout_add_tag", "m_model_layout_content", "m_model_layout_source", "m_model_layout_price", "m_model_layout_adult_content", "m_model_layout_type"}, new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}, new int[]{R.layout.m_model_layout_privacy, R.layout.m_model_layout_name, R.layout.m_model_layout_add_pic_home, R.layout.m_model_layout_add_pic, R.layout.m_model_layout_model_type, com.rentetia.tag.R.layout.m_tag_layout_add_tag, R.layout.m_model_layout_content, R.layout.m_model_layout_source, R.layout.m_model_layout_price, R.layout.m_model_layout_adult_content, R.layout.m_model_layout_type});
        // The submit layout hangs directly from the root container in slot 0 and takes slot 14.
        sIncludes.setIncludes(0, new String[]{"m_model_include_layout_add_submit"}, new int[]{14}, new int[]{R.layout.m_model_include_layout_add_submit});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.m_devices_cl_hint, 15);
        sViewsWithIds.put(R.id.m_devices_tv_hint, 16);
        sViewsWithIds.put(R.id.m_devices_textview11, 17);
        sViewsWithIds.put(R.id.m_devices_imageview2, 18);
        sViewsWithIds.put(R.id.m_devices_close, 19);
        sViewsWithIds.put(R.id.nestedScrollView, 20);
    }

    public ModelPublishBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Walks the inflated view once to fill the 21-slot array, then delegates so that every
        // field is set from it.
        this(component, view, mapBindings(component, view, 21, sIncludes, sViewsWithIds));
    }

    public ModelPublishBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Passes the slots to the base class in its constructor order; 14 is the number of
        // observable local field ids, matching onFieldChange cases 0 to 13.
        super(component, root, 14, (ModelLayoutPrivacyBinding) bindings[3], (ModelLayoutAddPicBinding) bindings[6], (ModelLayoutAddPicHomeBinding) bindings[5], (TagLayoutAddTagBinding) bindings[8], (ModelIncludeLayoutAddSubmitBinding) bindings[14], (ModelLayoutAdultContentBinding) bindings[12], (ModelLayoutNameBinding) bindings[4], (ModelLayoutPriceBinding) bindings[11], (ModelLayoutTypeBinding) bindings[13], (ModelLayoutSourceBinding) bindings[10], (ModelLayoutContentBinding) bindings[9], (ModelLayoutModelTypeBinding) bindings[7], (ConstraintLayout) bindings[15], (AppCompatImageView) bindings[19], (AppCompatImageView) bindings[18], (AppCompatTextView) bindings[17], (AppCompatTextView) bindings[16], (NestedScrollView) bindings[20]);
        this.mDirtyFlags = -1L;
        setContainedBinding(this.includePrivacy);
        setContainedBinding(this.includeAddPic);
        setContainedBinding(this.includeAddPicHome);
        setContainedBinding(this.includeAddTag);
        setContainedBinding(this.includeAddSubmit);
        setContainedBinding(this.includeAdultContent);
        setContainedBinding(this.includeName);
        setContainedBinding(this.includePrice);
        setContainedBinding(this.includeType);
        setContainedBinding(this.includeSource);
        setContainedBinding(this.includeContent);
        setContainedBinding(this.includeModelType);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayoutCompat) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Replaces the -1 set above with the full-invalidation bit and requests the first pass, so
        // the initial bind covers every derived value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are read under the lock that every setter writes under. The
        // included bindings are then checked one by one, so pending work in any child makes the
        // whole tree report pending.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includePrivacy.hasPendingBindings()) {
            return true;
        }
        if (this.includeName.hasPendingBindings()) {
            return true;
        }
        if (this.includeAddPicHome.hasPendingBindings()) {
            return true;
        }
        if (this.includeAddPic.hasPendingBindings()) {
            return true;
        }
        if (this.includeModelType.hasPendingBindings()) {
            return true;
        }
        if (this.includeAddTag.hasPendingBindings()) {
            return true;
        }
        if (this.includeContent.hasPendingBindings()) {
            return true;
        }
        if (this.includeSource.hasPendingBindings()) {
            return true;
        }
        if (this.includePrice.hasPendingBindings()) {
            return true;
        }
        if (this.includeAdultContent.hasPendingBindings()) {
            return true;
        }
        if (this.includeType.hasPendingBindings()) {
            return true;
        }
        if (this.includeAddSubmit.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR: bit 20 alone is enough, because every mask tested in
            // executeBindings includes it, so one full pass recomputes every derived value and
            // repeats every push.
            this.mDirtyFlags = 1048576L;
        }
        // Included bindings are invalidated too, so their next executeBindingsOn rebinds
        // everything as well.
        this.includePrivacy.invalidateAll();
        this.includeName.invalidateAll();
        this.includeAddPicHome.invalidateAll();
        this.includeAddPic.invalidateAll();
        this.includeModelType.invalidateAll();
        this.includeAddTag.invalidateAll();
        this.includeContent.invalidateAll();
        this.includeSource.invalidateAll();
        this.includePrice.invalidateAll();
        this.includeAdultContent.invalidateAll();
        this.includeType.invalidateAll();
        this.includeAddSubmit.invalidateAll();
        requestRebind();
    }

    /**
     * Included-binding callbacks mark a bit only for BR._all; any other field id returns false,
     * which reports the change as not handled.
     */
    public final boolean onChangeIncludeType(ModelLayoutTypeBinding includeType, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    /**
     * Each view-model property has its own bit. A change to pricingMode alone sets bit 18, which
     * only the price mask 1839104 and the outer mask contain, so the next pass recomputes the
     * price visibility without pushing the view model again.
     */
    public final boolean onChangeViewModel(ModelPublishViewModel viewModel, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 4096;
            }
            return true;
        }
        else if (fieldId == BR.authorityOrPublished)
        {
            synchronized (this) {
                this.mDirtyFlags |= 131072;
            }
            return true;
        }
        else if (fieldId == BR.pricingMode)
        {
            synchronized (this) {
                this.mDirtyFlags |= 262144;
            }
            return true;
        }
        else if (fieldId == BR.featureLoaded)
        {
            synchronized (this) {
                this.mDirtyFlags |= 524288;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludeAddSubmit(ModelIncludeLayoutAddSubmitBinding includeAddSubmit, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludePrice(ModelLayoutPriceBinding includePrice, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 8192;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludeAdultContent(ModelLayoutAdultContentBinding includeAdultContent, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludePrivacy(ModelLayoutPrivacyBinding includePrivacy, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludeAddPic(ModelLayoutAddPicBinding includeAddPic, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludeAddPicHome(ModelLayoutAddPicHomeBinding includeAddPicHome, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 9 belongs to the share-flag LiveData registered in slot 9. It reruns only the share-flag
     * path under mask 1053184, which sets the third container's visibility.
     */
    public final boolean onChangeViewModelShareFlagData(LiveData<Boolean> shareFlagData, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludeAddTag(TagLayoutAddTagBinding includeAddTag, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludeContent(ModelLayoutContentBinding includeContent, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludeSource(ModelLayoutSourceBinding includeSource, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludeModelType(ModelLayoutModelTypeBinding includeModelType, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIncludeName(ModelLayoutNameBinding includeName, int fieldId) {
        if (fieldId == BR._all)
        {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id selects the callback: 12 is the view model registered by
        // setViewModel, 9 is the share-flag LiveData registered during executeBindings, and the
        // rest are included bindings; an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeContent((ModelLayoutContentBinding) object, fieldId);
            case 1 :
                return onChangeIncludeSource((ModelLayoutSourceBinding) object, fieldId);
            case 2 :
                return onChangeIncludeModelType((ModelLayoutModelTypeBinding) object, fieldId);
            case 3 :
                return onChangeIncludeAddSubmit((ModelIncludeLayoutAddSubmitBinding) object, fieldId);
            case 4 :
                return onChangeIncludeAddPicHome((ModelLayoutAddPicHomeBinding) object, fieldId);
            case 5 :
                return onChangeIncludeName((ModelLayoutNameBinding) object, fieldId);
            case 6 :
                return onChangeIncludePrivacy((ModelLayoutPrivacyBinding) object, fieldId);
            case 7 :
                return onChangeIncludeAddTag((TagLayoutAddTagBinding) object, fieldId);
            case 8 :
                return onChangeIncludeAdultContent((ModelLayoutAdultContentBinding) object, fieldId);
            case 9 :
                return onChangeViewModelShareFlagData((LiveData<Boolean>) object, fieldId);
            case 10 :
                return onChangeIncludeAddPic((ModelLayoutAddPicBinding) object, fieldId);
            case 11 :
                return onChangeIncludeType((ModelLayoutTypeBinding) object, fieldId);
            case 12 :
                return onChangeViewModel((ModelPublishViewModel) object, fieldId);
            case 13 :
                return onChangeIncludePrice((ModelLayoutPriceBinding) object, fieldId);
        }
        return false;
    }

    public void setAddSubmitListener(@Nullable View.OnClickListener AddSubmitListener) {
        this.addSubmitListener = AddSubmitListener;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        // Bit 15 makes the next pass hand the listener to eight included bindings through mask
        // 1081344.
        this.clickListener = clickListener;
        synchronized (this) {
            this.mDirtyFlags |= 32768;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setHint(@Nullable CharSequence hint) {
        // Bit 16 makes the next pass forward the hint to the submit layout only, through mask
        // 1114112.
        this.hint = hint;
        synchronized (this) {
            this.mDirtyFlags |= 65536;
        }
        notifyPropertyChanged(BR.hint);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The same lifecycle owner goes to every included binding, so their LiveData observation
        // follows the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.includePrivacy.setLifecycleOwner(lifecycleOwner);
        this.includeName.setLifecycleOwner(lifecycleOwner);
        this.includeAddPicHome.setLifecycleOwner(lifecycleOwner);
        this.includeAddPic.setLifecycleOwner(lifecycleOwner);
        this.includeModelType.setLifecycleOwner(lifecycleOwner);
        this.includeAddTag.setLifecycleOwner(lifecycleOwner);
        this.includeContent.setLifecycleOwner(lifecycleOwner);
        this.includeSource.setLifecycleOwner(lifecycleOwner);
        this.includePrice.setLifecycleOwner(lifecycleOwner);
        this.includeAdultContent.setLifecycleOwner(lifecycleOwner);
        this.includeType.setLifecycleOwner(lifecycleOwner);
        this.includeAddSubmit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for variable ids this layout does not handle, so the caller can tell that
        // the value was ignored.
        boolean variableSet = true;
        if (BR.addSubmitListener == variableId) {
            setAddSubmitListener((View.OnClickListener)variable);
        }
        else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ModelPublishViewModel) variable);
        }
        else if (BR.hint == variableId) {
            setHint((CharSequence) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ModelPublishViewModel viewModel) {
        // Moves observation to the new view model under local id 12, so its later property changes
        // reach onChangeViewModel; bit 12 then triggers the paths that depend on the view model.
        updateRegistration(12, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4096;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared in one locked step, so a setter that runs during
            // this pass sets bits for the next pass instead of having them wiped after use.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        ModelPublishViewModel viewModel = this.viewModel;
        CharSequence hint = this.hint;
        boolean isAuthorityOrPublished;
        boolean pricingModeNotTwo;
        int shareFlagVisibility;
        // Mask 1970688 joins bits 9, 12 and 17 to 20. When none of them is set, the three derived
        // values keep their defaults and the steps that need them are skipped.
        if ((1970688 & dirtyFlags) != 0) {
            // Read only when bit 20, 17 or 12 is set; a null view model gives false.
            isAuthorityOrPublished = (dirtyFlags & 1183744) != 0 && viewModel != null ? viewModel.getAuthorityOrPublished() : false;
            if ((dirtyFlags & 1839104) != 0) {
                // A null view model counts as pricing mode 0, so the price section stays eligible
                // for display.
                pricingModeNotTwo = (viewModel != null ? viewModel.getPricingMode() : 0) != 2;
                if ((dirtyFlags & 1839104) != 0) {
                    if (pricingModeNotTwo) {
                        // Bits 24 and 23 record this outcome in the local copy; bit 24 is what
                        // allows featureLoaded to be read below.
                        dirtyFlags |= 16777216;
                    }
                    else {
                        dirtyFlags |= 8388608;
                    }
                }
            }
            else {
                pricingModeNotTwo = false;
            }
            if ((dirtyFlags & 1053184) != 0) {
                // Registers slot 9 on the LiveData the view model currently holds, so later value
                // changes arrive through local field 9.
                LiveData shareFlagLiveData = viewModel != null ? viewModel.getShareFlagData() : null;
                updateLiveDataRegistration(9, shareFlagLiveData);
                // A missing LiveData or a null value unboxes to false.
                boolean shareFlag = ViewDataBinding.safeUnbox(shareFlagLiveData != null ? (Boolean) shareFlagLiveData.getValue() : null);
                if ((dirtyFlags & 1053184) != 0) {
                    if (shareFlag) {
                        dirtyFlags |= 67108864;
                    }
                    else {
                        dirtyFlags |= 33554432;
                    }
                }
                // A true share flag hides the third container with View.GONE (8); false shows it
                // with View.VISIBLE (0).
                if (shareFlag) {
                    shareFlagVisibility = 8;
                }
                else {
                    shareFlagVisibility = 0;
                }
            }
            else {
                shareFlagVisibility = 0;
            }
        }
        else {
            pricingModeNotTwo = false;
            shareFlagVisibility = 0;
            isAuthorityOrPublished = false;
        }
        boolean showPrice;
        if ((dirtyFlags & 16777216) != 0) {
            // Bit 24 is set above only when the pricing mode is not 2 in this pass, so
            // featureLoaded is read only then; a null view model counts as not loaded.
            showPrice = !(viewModel != null ? viewModel.getFeatureLoaded() : false);
        }
        else {
            showPrice = false;
        }
        int priceVisibility;
        if ((1839104 & dirtyFlags) != 0) {
            // Net rule: the price layout is visible only when the pricing mode is not 2 and the
            // feature is not loaded. Mode 1 with featureLoaded false gives 0 (VISIBLE); mode 2, or
            // mode 1 with featureLoaded true, gives 8 (GONE).
            if (!pricingModeNotTwo) {
                showPrice = false;
            }
            if ((1839104 & dirtyFlags) != 0) {
                if (showPrice) {
                    dirtyFlags |= 4194304;
                }
                else {
                    dirtyFlags |= 2097152;
                }
            }
            if (showPrice) {
                priceVisibility = 0;
            }
            else {
                priceVisibility = 8;
            }
        }
        else {
            priceVisibility = 0;
        }
        // Runs for a new view model or a full invalidation; eleven includes receive the view
        // model, all but the tag layout.
        if ((1052672 & dirtyFlags) != 0) {
            this.includePrivacy.setViewModel(viewModel);
            this.includeAddPic.setViewModel(viewModel);
            this.includeAddPicHome.setViewModel(viewModel);
            this.includeAddSubmit.setViewModel(viewModel);
            this.includeAdultContent.setViewModel(viewModel);
            this.includeName.setViewModel(viewModel);
            this.includePrice.setViewModel(viewModel);
            this.includeType.setViewModel(viewModel);
            this.includeSource.setViewModel(viewModel);
            this.includeContent.setViewModel(viewModel);
            this.includeModelType.setViewModel(viewModel);
        }
        // The click listener goes to eight includes; the privacy, tag, content and submit layouts
        // are not given it.
        if ((1081344 & dirtyFlags) != 0) {
            this.includeAddPic.setClickListener(clickListener);
            this.includeAddPicHome.setClickListener(clickListener);
            this.includeAdultContent.setClickListener(clickListener);
            this.includeName.setClickListener(clickListener);
            this.includePrice.setClickListener(clickListener);
            this.includeType.setClickListener(clickListener);
            this.includeSource.setClickListener(clickListener);
            this.includeModelType.setClickListener(clickListener);
        }
        // The tag layout receives only this derived flag, not the view model itself.
        if ((dirtyFlags & 1183744) != 0) {
            this.includeAddTag.setAuthorityOrPublished(isAuthorityOrPublished);
        }
        if ((1114112 & dirtyFlags) != 0) {
            this.includeAddSubmit.setHint(hint);
        }
        // Submit loading is reset to false only on a full invalidation, never on other changes.
        if ((1048576 & dirtyFlags) != 0) {
            this.includeAddSubmit.setLoading(Boolean.FALSE);
        }
        if ((dirtyFlags & 1839104) != 0) {
            // Applied to the root view of the included price layout rather than to a view of this
            // layout.
            this.includePrice.getRoot().setVisibility(priceVisibility);
        }
        if ((dirtyFlags & 1053184) != 0) {
            this.mboundView2.setVisibility(shareFlagVisibility);
        }
        // Included bindings run last so that they bind with the values pushed above in this same
        // pass.
        ViewDataBinding.executeBindingsOn(this.includePrivacy);
        ViewDataBinding.executeBindingsOn(this.includeName);
        ViewDataBinding.executeBindingsOn(this.includeAddPicHome);
        ViewDataBinding.executeBindingsOn(this.includeAddPic);
        ViewDataBinding.executeBindingsOn(this.includeModelType);
        ViewDataBinding.executeBindingsOn(this.includeAddTag);
        ViewDataBinding.executeBindingsOn(this.includeContent);
        ViewDataBinding.executeBindingsOn(this.includeSource);
        ViewDataBinding.executeBindingsOn(this.includePrice);
        ViewDataBinding.executeBindingsOn(this.includeAdultContent);
        ViewDataBinding.executeBindingsOn(this.includeType);
        ViewDataBinding.executeBindingsOn(this.includeAddSubmit);
    }
}
