/*
 * Binds a model-source and registration form to a ModelPublishViewModel and to title, subtitle and
 * click-listener variables. Setters and observer callbacks OR change bits into mDirtyFlags and
 * request a rebind. executeBindings takes and clears those bits, recomputes only the values whose
 * inputs changed, and writes them into the views. The three pricing radio buttons send clicks
 * through ClickHandler instances to onClick, which writes mode 1, 2 or 3 back into the view model.
 * The selected-pictures LiveData, the share-flag LiveData and the view model are observed as local
 * fields 0, 1 and 2, and their changes return through onFieldChange as dirty bits.
 */
package unnamed;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentetia.iofile.model.bean.PictureInfoBean;
import com.rentetia.modulemodel.R;

import java.util.ArrayList;
import androidx.databinding.DataBindingComponent;

public class RegistrationSourceBinding extends BaseLayoutBinding implements ClickHandler.OnClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views that have no bound values to slots 16 to 28 of the bindings array, so
     * the constructor can pick them out by index.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.modelSourceTv, 16);
        sViewsWithIds.put(R.id.modelSourceTip, 17);
        sViewsWithIds.put(R.id.modelSourceRg, 18);
        sViewsWithIds.put(R.id.sourceCopyrightTv, 19);
        sViewsWithIds.put(R.id.registrationTv, 20);
        sViewsWithIds.put(R.id.registrationTipIv, 21);
        sViewsWithIds.put(R.id.registrationTipTv, 22);
        sViewsWithIds.put(R.id.registrationTv1, 23);
        sViewsWithIds.put(R.id.registrationTipIv1, 24);
        sViewsWithIds.put(R.id.registrationTipTv1, 25);
        sViewsWithIds.put(R.id.recyclerview, 26);
        sViewsWithIds.put(R.id.tv_input_source, 27);
        sViewsWithIds.put(R.id.sourceAddTv, 28);
    }

    /**
     * Bit set of pending work. Bits 0x1 to 0x100 each mark one input: pictures LiveData,
     * share-flag LiveData, view model, showTitle, showSubtitle, clickListener, pricingMode,
     * selectedIndexes and loading. 0x200 marks a full rebind. Higher bits are set only inside
     * executeBindings, to record which branch each derived value took. The field starts at -1 so
     * that hasPendingBindings reports true until the constructor's invalidateAll replaces it with
     * 0x200.
     */
    public long mDirtyFlags = -1L;

    public final ConstraintLayout mRootView;

    /**
     * Click relays for the three pricing radio buttons. Each ClickHandler carries id 1, 2 or 3,
     * which onClick maps to the pricing mode of the same number.
     */
    public final View.OnClickListener mCallback2;

    public final View.OnClickListener mCallback1;

    public final View.OnClickListener mCallback3;

    public RegistrationSourceBinding(DataBindingComponent bindingComponent, View root) {
        // 29 is the length of the bindings array, which covers slots 0 to 28: slot 0 is the root
        // and the rest are the views passed to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29,
                sIncludes, sViewsWithIds));
    }

    public RegistrationSourceBinding(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // 3 matches the three local field ids, 0 to 2, that onFieldChange dispatches on.
        super(bindingComponent, root, 3
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (android.widget.RadioButton) bindings[4]
                , (android.widget.RadioButton) bindings[3]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (android.widget.RadioButton) bindings[5]
                , (android.widget.RadioGroup) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[26]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
                , (android.widget.LinearLayout) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
        );
        // Clears the tag on each view that executeBindings writes to and on the root; setRootTag
        // then sets the root's tag again.
        this.licenseNameTv.setTag(null);
        this.secondRadio.setTag(null);
        this.firstRadio.setTag(null);
        this.iconImage.setTag(null);
        this.shareFlagTitleTv.setTag(null);
        this.shareFlagTipTv.setTag(null);
        this.shareFlagDescTv.setTag(null);
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        this.thirdRadio.setTag(null);
        this.modelSourceLayout.setTag(null);
        this.registrationLayout.setTag(null);
        this.inputSourceLayout.setTag(null);
        this.modeTwoTipTv.setTag(null);
        this.registrationInputTv.setTag(null);
        this.subtitleLayout.setTag(null);
        this.modelSourceIv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);
        mCallback3 = new ClickHandler(this, 3);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Takes the same lock as the setters and executeBindings, because a plain 64-bit long read
        // or write is not guaranteed to be atomic across threads.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs. 0x200 alone is enough because every input mask tested
                // in executeBindings includes it, so all values are recomputed and the radio
                // listeners are attached.
                mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration or updateRegistration: 0 is
        // the pictures LiveData, 1 the share-flag LiveData and 2 the view model. A true result
        // asks for a rebind, and unknown ids return false.
        switch (localFieldId) {
            case 0: {
                return onChangePictureList((LiveData<ArrayList<PictureInfoBean>>) object, fieldId);
            }
            case 1: {
                return onChangeEnabledFlag((LiveData<java.lang.Boolean>) object, fieldId);
            }
            case 2: {
                return onChangeViewModel((ModelPublishViewModel) object, fieldId);
            }
        }
        return false;
    }
    /**
     * Any change to the selected-pictures LiveData sets bit 0x1, which feeds the registration hint
     * through mask 0x205.
     */
    public final boolean onChangePictureList(LiveData<ArrayList<PictureInfoBean>> PictureList, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds only the visibility of the three share-flag views, through mask 0x206.
     */
    private boolean onChangeEnabledFlag(LiveData<java.lang.Boolean> EnabledFlag, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Replacing the whole object sets 0x4. A property notification sets only the bit of the value
     * it affects: pricingMode 0x40, selectedIndexes 0x80, loading 0x100. Other property ids are
     * ignored and return false.
     */
    private boolean onChangeViewModel(ModelPublishViewModel ViewModel, int fieldId) {
        if (fieldId == BindingVariables._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.pricingMode) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.selectedIndexes) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BindingVariables.loading) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter. It returns false for ids outside the four handled
     * here, so the caller can tell the value was not applied.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.showTitle == variableId) {
            setShowTitle((java.lang.Boolean) variable);
        }
        else if (BindingVariables.showSubtitle == variableId) {
            setShowSubtitle((java.lang.Boolean) variable);
        }
        else if (BindingVariables.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BindingVariables.viewModel == variableId) {
            setViewModel((ModelPublishViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x20 only re-attaches this listener to the five views under mask 0x220. The radio
     * buttons keep their own ClickHandler listeners.
     */
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BindingVariables.clickListener);
        super.requestRebind();
    }
    /** Set by the edit page; the source section shows nothing from them yet. */
    public Boolean mModelBasedPrice;
    public Boolean mPromotable;
    /**
     * These two setters only store the value. They set no dirty bit and request no rebind.
     */
    @Override
    public void setModelBasedPrice(java.lang.Boolean ModelBasedPrice) {
        this.mModelBasedPrice = ModelBasedPrice;
    }
    @Override
    public void setPromotable(java.lang.Boolean Promotable) {
        this.mPromotable = Promotable;
    }
    @Override
    public void setShowTitle(java.lang.Boolean ShowTitle) {
        this.mShowTitle = ShowTitle;
        synchronized (this) {
            // Bit 0x8 belongs to mask 0x2dc, so a title change recomputes which pricing radios are
            // allowed and enabled.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingVariables.showTitle);
        super.requestRebind();
    }
    @Override
    public void setShowSubtitle(java.lang.Boolean ShowSubtitle) {
        this.mShowSubtitle = ShowSubtitle;
        synchronized (this) {
            // Bit 0x10 reaches both the subtitle visibility (mask 0x210) and, through 0x2dc, the
            // enabled state of the radios.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BindingVariables.showSubtitle);
        super.requestRebind();
    }

    /**
     * sourceId is the id given to the ClickHandler, and ids 1, 2 and 3 set that pricing mode. A
     * click does nothing while no view model is bound. If the view model then notifies
     * pricingMode, the change returns through onChangeViewModel as bit 0x40.
     */
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
        case 3: {
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ModelPublishViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPricingMode(3);
            }
            break;
        }
        case 2: {
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ModelPublishViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPricingMode(2);
            }
            break;
        }
        case 1: {
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            ModelPublishViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPricingMode(1);
            }
            break;
        }
        }
    }

    @Override
    public void setViewModel(ModelPublishViewModel ViewModel) {
        // Registers the new view model as local field 2 before storing it, so its property
        // notifications reach onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags under the lock. Changes that arrive while the views are
            // being written set fresh bits and get their own pass, so they are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Copies the inputs once, so the whole pass works on one consistent set even if a setter
        // runs in the meantime.
        java.lang.Boolean showTitle = mShowTitle;
        java.lang.Boolean showSubtitle = mShowSubtitle;
        android.view.View.OnClickListener clickListener = mClickListener;
        ModelPublishViewModel viewModel = mViewModel;
        // Each dirty bit selects which derived values are recomputed below.
        boolean modeOneAllowed;
        boolean showTitleValue;
        // 0x2dc joins every input of the radio rules: full rebind, view model, title, subtitle,
        // pricing mode and selected indexes. The nested tests repeat the same mask and always pass
        // here. They exist only to record branch bits, such as 0x800 and 0x8000 for a shown title,
        // that later blocks test.
        if ((dirtyFlags & 0x2dcL) != 0L) {
            showTitleValue = ViewDataBinding.safeUnbox(showTitle);
            if ((dirtyFlags & 0x2dcL) != 0L) {
                if (showTitleValue) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x2dcL) != 0L) {
                if (showTitleValue) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x2dcL) != 0L) {
                dirtyFlags |= showTitleValue ? 2251799813685248L : 1125899906842624L;
            }
            // With the title hidden, modeOneAllowed starts true and later also allows modes two
            // and three. With the title shown, each mode is allowed only while it is the current
            // pricing mode.
            modeOneAllowed = !showTitleValue;
            if ((dirtyFlags & 0x2dcL) != 0L) {
                // A shown title sets 0x1000000 and 0x400000000, the bits tested where permission
                // for modes two and three is taken from the current mode.
                dirtyFlags |= !showTitleValue ? 34393292800L : 17196646400L;
            }
        } else {
            showTitleValue = false;
            modeOneAllowed = false;
        }
        long subtitleFlags = dirtyFlags & 0x210L;
        // 8 is View.GONE and 0 is View.VISIBLE, the only two visibility values this pass assigns.
        int goneVisibility = 8;
        int subtitleVisibility;
        if (subtitleFlags != 0L) {
            // safeUnbox turns a null Boolean into false, so an unset subtitle flag hides the
            // subtitle layout.
            boolean showSubtitleValue = ViewDataBinding.safeUnbox(showSubtitle);
            if (subtitleFlags != 0L) {
                dirtyFlags |= showSubtitleValue ? 137438953472L : 68719476736L;
            }
            if (!showSubtitleValue) {
                subtitleVisibility = 8;
            } else {
                subtitleVisibility = 0;
            }
        } else {
            subtitleVisibility = 0;
        }
        ArrayList<Integer> selectedIndexes = null;
        int picturesSize;
        boolean hasPictures;
        int pricingMode;
        boolean notModeTwo;
        java.lang.String licenseName;
        int shareFlagVisibility;
        int modeThreeVisibility;
        boolean isModeOne;
        boolean isModeThree;
        boolean isModeTwo;
        int modeTwoVisibility;
        // 0x347 covers every input read by the pictures, pricing-mode, license and share-flag
        // values: full rebind, view model, both LiveData, pricing mode and loading.
        if ((dirtyFlags & 0x347L) != 0L) {
            long picturesFlags = dirtyFlags & 0x205L;
            if (picturesFlags != 0L) {
                LiveData<ArrayList<PictureInfoBean>> selectedPicturesData;
                if (viewModel != null) {
                    selectedPicturesData = viewModel.getSelectedPicturesData();
                } else {
                    selectedPicturesData = null;
                }
                // Registers the current LiveData under local field 0, so later value changes
                // arrive through onFieldChange as bit 0x1.
                updateLiveDataRegistration(0, selectedPicturesData);
                ArrayList<PictureInfoBean> selectedPictures;
                if (selectedPicturesData != null) {
                    selectedPictures = selectedPicturesData.getValue();
                } else {
                    selectedPictures = null;
                }
                if (selectedPictures != null) {
                    picturesSize = selectedPictures.size();
                } else {
                    picturesSize = 0;
                }
                // Example: a null or empty list gives size 0, so hasPictures is false and branch
                // bit 0x100000000 is set instead of 0x200000000.
                hasPictures = picturesSize > 0;
                if (picturesFlags != 0L) {
                    dirtyFlags |= hasPictures ? 8589934592L : 4294967296L;
                }
            } else {
                picturesSize = 0;
                hasPictures = false;
            }
            if ((dirtyFlags & 0x344L) != 0L) {
                if (viewModel != null) {
                    // Without a view model the mode reads as 0, which matches none of modes 1 to
                    // 3, so all three radios end up unchecked and the mode-specific views are
                    // hidden.
                    pricingMode = viewModel.getPricingMode();
                } else {
                    pricingMode = 0;
                }
                long pricingModeFlags = dirtyFlags & 0x244L;
                if (pricingModeFlags != 0L) {
                    isModeOne = pricingMode == 1;
                    isModeThree = pricingMode == 3;
                    isModeTwo = pricingMode == 2;
                    if (pricingModeFlags != 0L) {
                        dirtyFlags |= isModeThree ? 536870912L : 268435456L;
                    }
                    if ((dirtyFlags & 0x244L) != 0L) {
                        dirtyFlags |= isModeTwo ? 134217728L : 67108864L;
                    }
                    // Mode 3 shows the input-source layout, and mode 2 shows the icon and its tip.
                    // Every other mode hides them.
                    if (isModeThree) {
                        modeThreeVisibility = 0;
                    } else {
                        modeThreeVisibility = 8;
                    }
                    if (isModeTwo) {
                        modeTwoVisibility = 0;
                    } else {
                        modeTwoVisibility = 8;
                    }
                } else {
                    modeThreeVisibility = 0;
                    isModeOne = false;
                    isModeThree = false;
                    isModeTwo = false;
                    modeTwoVisibility = 0;
                }
                // The registration row is shown only outside mode 2. A true value sets
                // 0x80000000000, the bit that allows the loading flag to be read further down.
                notModeTwo = pricingMode != 2;
                if ((dirtyFlags & 0x344L) != 0L) {
                    dirtyFlags |= notModeTwo ? 8796093022208L : 4398046511104L;
                }
            } else {
                pricingMode = 0;
                modeThreeVisibility = 0;
                isModeOne = false;
                isModeThree = false;
                isModeTwo = false;
                modeTwoVisibility = 0;
                notModeTwo = false;
            }
            // The license title is read only under mask 0x204, which is the same mask that gates
            // writing licenseNameTv.
            licenseName = (dirtyFlags & 0x204L) != 0L && viewModel != null
                    ? viewModel.getLicenseTitle(getRoot().getContext()) : null;
            long shareFlagFlags = dirtyFlags & 0x206L;
            if (shareFlagFlags != 0L) {
                LiveData<java.lang.Boolean> shareFlagData;
                if (viewModel != null) {
                    shareFlagData = viewModel.getShareFlagData();
                } else {
                    shareFlagData = null;
                }
                updateLiveDataRegistration(1, shareFlagData);
                // A missing LiveData or a null value unboxes to false, which hides the three
                // share-flag views.
                boolean shareFlag = ViewDataBinding.safeUnbox(shareFlagData != null ? shareFlagData.getValue() : null);
                if (shareFlagFlags != 0L) {
                    dirtyFlags |= shareFlag ? 9007199254740992L : 4503599627370496L;
                }
                if (shareFlag) {
                    shareFlagVisibility = 0;
                } else {
                    shareFlagVisibility = 8;
                }
            } else {
                shareFlagVisibility = 0;
            }
        } else {
            licenseName = null;
            shareFlagVisibility = 0;
            pricingMode = 0;
            picturesSize = 0;
            hasPictures = false;
            isModeOne = false;
            isModeThree = false;
            isModeTwo = false;
            notModeTwo = false;
            modeThreeVisibility = 0;
            modeTwoVisibility = 0;
        }
        // 0x200000000 is set only when the list has pictures, so the size string is formatted only
        // then. For example, 3 pictures pass the value 3 into the m_model_work_registration_size
        // string.
        java.lang.String registrationSizeHint = (dirtyFlags & 0x200000000L) != 0L
                ? registrationInputTv.getResources().getString(R.string.m_model_work_registration_size, Integer.valueOf(picturesSize)) : null;
        boolean notLoading;
        // Re-reads the pricing mode for the branches a shown title opened (0x800, 0x8000,
        // 0x8000000000000). When only the title changed, the block above did not run and the
        // isMode values are still false, so they are refreshed here for the radio rules.
        if ((dirtyFlags & 0x8080000008800L) != 0L) {
            if ((dirtyFlags & 0x8000000008800L) != 0L) {
                if (viewModel != null) {
                    pricingMode = viewModel.getPricingMode();
                }
                if ((dirtyFlags & 0x8000L) != 0L) {
                    isModeOne = pricingMode == 1;
                }
                if ((dirtyFlags & 0x8000000000000L) != 0L) {
                    isModeThree = pricingMode == 3;
                    if ((dirtyFlags & 0x244L) != 0L) {
                        dirtyFlags |= isModeThree ? 536870912L : 268435456L;
                    }
                }
                if ((dirtyFlags & 0x800L) != 0L) {
                    isModeTwo = pricingMode == 2;
                    if ((dirtyFlags & 0x244L) != 0L) {
                        dirtyFlags |= isModeTwo ? 134217728L : 67108864L;
                    }
                }
            }
            if ((0x80000000000L & dirtyFlags) != 0L) {
                // Read only when the mode is not 2 (bit 0x80000000000). A missing view model
                // counts as not loading.
                notLoading = !(viewModel != null ? viewModel.getLoading() : false);
            } else {
                notLoading = false;
            }
        } else {
            notLoading = false;
        }
        boolean modeTwoAllowed;
        // With the title shown, mode two is allowed only while it is the current mode. 0x1000000
        // is the branch bit for a shown title.
        if ((dirtyFlags & 0x1000000L) != 0L && showTitleValue) {
            modeTwoAllowed = isModeTwo;
        } else {
            modeTwoAllowed = false;
        }
        long titleFlags = dirtyFlags & 0x2dcL;
        boolean modeOneSelected;
        if (titleFlags != 0L) {
            if (showTitleValue) {
                modeOneSelected = isModeOne;
            } else {
                modeOneSelected = false;
            }
            if (titleFlags != 0L) {
                dirtyFlags |= modeOneSelected ? 549755813888L : 274877906944L;
            }
        } else {
            modeOneSelected = false;
        }
        if ((dirtyFlags & 0x205L) != 0L) {
            if (!hasPictures) {
                // With no pictures the hint becomes the empty string instead of keeping an earlier
                // size text.
                registrationSizeHint = "";
            }
        } else {
            registrationSizeHint = null;
        }
        long loadingFlags = dirtyFlags & 0x344L;
        if (loadingFlags != 0L) {
            // After this step, notLoading is true only when the mode is not 2 and the view model
            // is not loading.
            if (!notModeTwo) {
                notLoading = false;
            }
            if (loadingFlags != 0L) {
                dirtyFlags |= notLoading ? 35184372088832L : 17592186044416L;
            }
        } else {
            notLoading = false;
        }
        boolean modeThreeAllowed;
        if ((dirtyFlags & 0x400000000L) != 0L && showTitleValue) {
            modeThreeAllowed = isModeThree;
        } else {
            modeThreeAllowed = false;
        }
        long allowFlags = dirtyFlags & 0x2dcL;
        if (allowFlags != 0L) {
            // A hidden title allows all three modes, whatever the current one is.
            if (modeOneAllowed) {
                modeTwoAllowed = true;
            }
            if (modeOneAllowed) {
                modeThreeAllowed = true;
            }
            if (allowFlags != 0L) {
                if (modeTwoAllowed) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x2dcL) != 0L) {
                if (modeThreeAllowed) {
                    dirtyFlags |= 0x800000000000L;
                } else {
                    dirtyFlags |= 0x400000000000L;
                }
            }
        } else {
            modeThreeAllowed = false;
            modeTwoAllowed = false;
        }
        boolean registrationEnabled;
        // 0x200000000000 is set only when notLoading is true, so AppConfig.INSTANCE.isChina() is
        // called only then.
        if ((dirtyFlags & 0x200000000000L) != 0L) {
            registrationEnabled = AppConfig.INSTANCE.isChina();
        } else {
            registrationEnabled = false;
        }
        long modeOneFlags = dirtyFlags & 0x2dcL;
        if (modeOneFlags != 0L) {
            // Completes the rule for mode one: it is allowed when the title is hidden or when it
            // is the current mode. Its allowed bit 0x20000 then requests the selected indexes
            // below.
            if (modeOneSelected) {
                modeOneAllowed = true;
            }
            if (modeOneFlags != 0L) {
                if (modeOneAllowed) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            modeOneAllowed = false;
        }
        int indexesSize;
        boolean hasIndexes;
        // Fetches the selected indexes when mode two (0x200000) or mode three (0x800000000000) is
        // allowed. The hasIndexes branch bits set here decide which contains checks run.
        if ((dirtyFlags & 0x800000200000L) != 0L) {
            if (viewModel != null) {
                selectedIndexes = viewModel.getSelectedIndexes();
            }
            if (selectedIndexes != null) {
                indexesSize = selectedIndexes.size();
            } else {
                indexesSize = 0;
            }
            hasIndexes = indexesSize > 0;
            if ((dirtyFlags & 0x20000L) != 0L) {
                if (hasIndexes) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x200000L) != 0L) {
                if (hasIndexes) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x800000000000L) != 0L) {
                if (hasIndexes) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
        } else {
            indexesSize = 0;
            hasIndexes = false;
        }
        long registrationFlags = dirtyFlags & 0x344L;
        int registrationVisibility;
        if (registrationFlags != 0L) {
            if (!notLoading) {
                registrationEnabled = false;
            }
            if (registrationFlags != 0L) {
                dirtyFlags |= registrationEnabled ? 2199023255552L : 1099511627776L;
            }
            registrationVisibility = registrationEnabled ? 0 : goneVisibility;
        } else {
            registrationVisibility = 0;
        }
        long modeOneIndexFlags = dirtyFlags & 0x20000L;
        // Mode one has its own fetch because its allowed bit 0x20000 is outside the mask above. A
        // null list falls back to the size counted earlier, which is 0 if nothing was counted.
        if (modeOneIndexFlags != 0L) {
            if (viewModel != null) {
                selectedIndexes = viewModel.getSelectedIndexes();
            }
            hasIndexes = (selectedIndexes != null ? selectedIndexes.size() : indexesSize) > 0;
            if (modeOneIndexFlags != 0L) {
                if (hasIndexes) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x200000L) != 0L) {
                if (hasIndexes) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x800000000000L) != 0L) {
                if (hasIndexes) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
            }
        }
        boolean modeTwoNotListed;
        if ((dirtyFlags & 0x800000L) != 0L) {
            // True when the list exists but does not contain 2. It is computed only when mode two
            // is allowed and the list is non-empty (0x800000).
            modeTwoNotListed = !(selectedIndexes != null ? selectedIndexes.contains(Integer.valueOf(2)) : false);
        } else {
            modeTwoNotListed = false;
        }
        boolean modeThreeNotListed = (dirtyFlags & 0x80000000L) != 0L
                ? !(selectedIndexes != null ? selectedIndexes.contains(Integer.valueOf(3)) : false) : false;
        boolean modeOneNotListed;
        if ((dirtyFlags & 0x80000L) != 0L) {
            modeOneNotListed = !(selectedIndexes != null ? selectedIndexes.contains(Integer.valueOf(1)) : false);
        } else {
            modeOneNotListed = false;
        }
        boolean modeOneFree;
        if ((dirtyFlags & 0x20000L) != 0L) {
            // A mode is free when no indexes are selected or when its number is in the list.
            // Example: indexes [1, 3] leave modes 1 and 3 free and mode 2 not free.
            modeOneFree = !(hasIndexes ? modeOneNotListed : false);
        } else {
            modeOneFree = false;
        }
        boolean modeTwoFree;
        if ((dirtyFlags & 0x200000L) != 0L) {
            modeTwoFree = !(hasIndexes ? modeTwoNotListed : false);
        } else {
            modeTwoFree = false;
        }
        boolean modeThreeFree;
        if ((dirtyFlags & 0x800000000000L) != 0L) {
            modeThreeFree = !(hasIndexes ? modeThreeNotListed : false);
        } else {
            modeThreeFree = false;
        }
        long enableFlags = dirtyFlags & 0x2dcL;
        if (enableFlags != 0L) {
            // A mode that is not allowed is never free. From here, free means allowed and either
            // no indexes or listed.
            if (!modeOneAllowed) {
                modeOneFree = false;
            }
            if (!modeTwoAllowed) {
                modeTwoFree = false;
            }
            if (!modeThreeAllowed) {
                modeThreeFree = false;
            }
            if (enableFlags != 0L) {
                dirtyFlags |= modeOneFree ? 562949953421312L : 281474976710656L;
            }
            if ((dirtyFlags & 0x2dcL) != 0L) {
                dirtyFlags |= modeTwoFree ? 36028797018963968L : 18014398509481984L;
            }
            dirtyFlags = (dirtyFlags & 0x2dcL) != 0L ? dirtyFlags | (modeThreeFree ? 8192L : 4096L) : dirtyFlags;
        } else {
            modeOneFree = false;
            modeThreeFree = false;
            modeTwoFree = false;
        }
        boolean editable;
        // The subtitle flag is unboxed only when at least one mode is free (0x2000000000000,
        // 0x80000000000000 or 0x2000). Otherwise no radio can be enabled anyway.
        if ((dirtyFlags & 0x82000000002000L) != 0L) {
            boolean showSubtitleValue = ViewDataBinding.safeUnbox(showSubtitle);
            if ((dirtyFlags & 0x210L) != 0L) {
                dirtyFlags |= showSubtitleValue ? 137438953472L : 68719476736L;
            }
            // A shown subtitle disables every radio.
            editable = !showSubtitleValue;
        } else {
            editable = false;
        }
        long bindFlags = dirtyFlags & 0x2dcL;
        boolean modeThreeEnabled;
        boolean modeOneEnabled;
        // Each radio is enabled when its mode is free and the subtitle is hidden, and editable is
        // reused as the result for mode two. Example: title shown, mode 2 current, indexes [1, 2],
        // subtitle hidden. Only mode two is allowed, and it is listed, so only secondRadio is
        // enabled.
        if (bindFlags != 0L) {
            modeThreeEnabled = modeThreeFree ? editable : false;
            modeOneEnabled = modeOneFree ? editable : false;
            if (!modeTwoFree) {
                editable = false;
            }
        } else {
            modeOneEnabled = false;
            editable = false;
            modeThreeEnabled = false;
        }
        // Each view write below is gated by the mask of the inputs its value depends on, so views
        // whose inputs did not change are left untouched.
        if ((dirtyFlags & 0x204L) != 0L) {
            TextViewBindingAdapter.setText(licenseNameTv, licenseName);
        }
        if (bindFlags != 0L) {
            secondRadio.setEnabled(editable);
            firstRadio.setEnabled(modeOneEnabled);
            thirdRadio.setEnabled(modeThreeEnabled);
        }
        // Only the radio that matches the current mode is checked, and mode 0 checks none.
        if ((dirtyFlags & 0x244L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(secondRadio, isModeTwo);
            CompoundButtonBindingAdapter.setChecked(firstRadio, isModeOne);
            iconImage.setVisibility(modeTwoVisibility);
            CompoundButtonBindingAdapter.setChecked(thirdRadio, isModeThree);
            inputSourceLayout.setVisibility(modeThreeVisibility);
            modeTwoTipTv.setVisibility(modeTwoVisibility);
        }
        // The radio listeners are final, so they are attached only on a full rebind (0x200), which
        // the constructor's invalidateAll triggers.
        if ((0x200L & dirtyFlags) != 0L) {
            secondRadio.setOnClickListener(mCallback2);
            firstRadio.setOnClickListener(mCallback1);
            thirdRadio.setOnClickListener(mCallback3);
        }
        if ((0x206L & dirtyFlags) != 0L) {
            shareFlagTitleTv.setVisibility(shareFlagVisibility);
            shareFlagTipTv.setVisibility(shareFlagVisibility);
            shareFlagDescTv.setVisibility(shareFlagVisibility);
        }
        if ((0x220L & dirtyFlags) != 0L) {
            // One external listener serves all five views, and a null listener leaves them with no
            // click listener.
            modelSourceLayout.setOnClickListener(clickListener);
            registrationLayout.setOnClickListener(clickListener);
            inputSourceLayout.setOnClickListener(clickListener);
            registrationInputTv.setOnClickListener(clickListener);
            modelSourceIv.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x344L) != 0L) {
            // VISIBLE only when the mode is not 2, the view model is not loading and isChina()
            // returns true; otherwise GONE.
            registrationLayout.setVisibility(registrationVisibility);
        }
        if ((dirtyFlags & 0x205L) != 0L) {
            registrationInputTv.setHint(registrationSizeHint);
        }
        if ((dirtyFlags & 0x210L) != 0L) {
            // Depends only on showSubtitle: hidden or null gives GONE, and true gives VISIBLE.
            subtitleLayout.setVisibility(subtitleVisibility);
        }
    }
}
