/*
 * Binds a model edit form to a ModelPublishViewModel, a GroupModelEditBean and a click listener,
 * and keeps its text fields, radio buttons, checkbox and view visibility in step with them.
 * Setters and change callbacks only record what changed as bits in mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears those bits, reads only the values whose bits are
 * set, and writes them to the views. Edits in the title, price and sale quantity fields and the
 * sale checkbox flow back to the view model through the inverse listeners, and the three pricing
 * radio buttons reach onClick through ClickHandler callbacks. The view model is observed under
 * local field id 1, its share flag LiveData under 0 and its pricing type LiveData under 2, and
 * onFieldChange turns changes from each into dirty bits.
 */
package unnamed;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.model.bean.GroupModelEditBean;
import com.rentetia.modulemodel.model.bean.PricingType;

/**
 * Implements ClickHandler.OnClickListener so the three ClickHandler callbacks built in the
 * constructor can send clicks back to onClick along with their source id.
 */
public class ModelEditBindingImpl extends GroupModelEditBaseBinding implements ClickHandler.OnClickListener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expressions to their slots in the bindings array,
     * indices 25 to 33 of the 34 that mapBindings fills, so the base class still receives
     * references to them.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.modelPMTitleTv, 25);
        sViewsWithIds.put(R.id.modelSourceTip, 26);
        sViewsWithIds.put(R.id.modelPMRg, 27);
        sViewsWithIds.put(R.id.modelSingleBeanIv, 28);
        sViewsWithIds.put(R.id.m_model_divider14, 29);
        sViewsWithIds.put(R.id.cl_reson, 30);
        sViewsWithIds.put(R.id.m_model_registrationtipiv, 31);
        sViewsWithIds.put(R.id.m_model_textview48, 32);
        sViewsWithIds.put(R.id.modelPMTitleTv2, 33);
    }
    /**
     * Callbacks for the single, package and free radio buttons in that order; their ids 3, 2 and 1
     * pick the branch in onClick, and they are attached only on a full rebind.
     */
    public final android.view.View.OnClickListener mCallback3;
    public final android.view.View.OnClickListener mCallback2;
    public final android.view.View.OnClickListener mCallback1;
    // listeners
    public InverseBindingListener nameInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Pushes the title field's text into the view model each time the field changes; while
            // no view model is set the edit is dropped.
            String modelTitle = TextViewBindingAdapter.getTextString(titleEdit);
            ModelPublishViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setModelTitle(modelTitle);
            }
        }
    };
    /**
     * Copies the sale checkbox's checked state into the view model; it is installed on
     * saleCheckBox only during a full rebind.
     */
    public InverseBindingListener checkedChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean saleEnabled = saleCheckBox.isChecked();
            ModelPublishViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.setSaleEnabled(saleEnabled);
            }
        }
    };
    public InverseBindingListener priceInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the price field text, converts it with ViewUtils.parseLongOrZero and stores
            // the result as the view model's price.
            String text = TextViewBindingAdapter.getTextString(priceEdit);
            ModelPublishViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ViewUtils.parseLongOrZero(text);
                viewModel.setPrice(ViewUtils.parseLongOrZero(text));
            }
        }
    };
    public InverseBindingListener secondPriceInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads saleQuantityEdit rather than priceEdit and stores the converted value through
            // setSaleQuantity.
            String text = TextViewBindingAdapter.getTextString(saleQuantityEdit);
            ModelPublishViewModel viewModel = mViewModel;
            if (viewModel != null) {
                ViewUtils.parseLongOrZero(text);
                viewModel.setSaleQuantity(ViewUtils.parseLongOrZero(text));
            }
        }
    };

    // state
    // Dirty bits: 0x1 share flag data, 0x2 view model, 0x4 pricing type data, 0x8 click listener, 0x10 bean,
    // 0x20 price, 0x40 model title, 0x80 sale enabled, 0x100 sale quantity, 0x200 sale time, 0x400 full rebind.
    public long mDirtyFlags = -1L;
    /**
     * Lets mapBindings walk the root view and collect the 34 bound and id-referenced views into an
     * array, then passes that array to the main constructor.
     */
    public ModelEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Hands the views to the base binding in the order it expects, with 3 as the number of locally
     * observed fields, which are ids 0, 1 and 2 in onFieldChange.
     */
    public ModelEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.view.View) bindings[29]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[11]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioGroup) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (android.widget.RadioButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (android.widget.RadioButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Clears the tag of each bound view, then tags the root with this binding.
        this.shareLayout.setTag(null);
        this.priceExchangeHintTv.setTag(null);
        this.titleEdit.setTag(null);
        this.saleCheckBox.setTag(null);
        this.saleIv.setTag(null);
        this.shareTitleTv.setTag(null);
        this.shareHintTv.setTag(null);
        this.discountLabelTv.setTag(null);
        this.packageTipTv.setTag(null);
        this.promotionEndLabelTv.setTag(null);
        this.promotionPriceLabelTv.setTag(null);
        this.percentTv.setTag(null);
        this.salePriceTv.setTag(null);
        this.saleTimeTv.setTag(null);
        this.freeRb.setTag(null);
        this.packageRb.setTag(null);
        this.rootLayout.setTag(null);
        this.priceEdit.setTag(null);
        this.singleRb.setTag(null);
        this.clickableTv.setTag(null);
        this.formattedPriceTv.setTag(null);
        this.packageLayout.setTag(null);
        this.packageIv.setTag(null);
        this.saleQuantityEdit.setTag(null);
        this.modelBasedPriceLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ClickHandler(this, 3);
        mCallback2 = new ClickHandler(this, 2);
        mCallback1 = new ClickHandler(this, 1);
        // mDirtyFlags starts at -1; invalidateAll narrows it to the full rebind bit 0x400, which
        // every mask tested in executeBindings includes, so the first pass applies every value and
        // installs every listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means executeBindings has not yet consumed a change; it resets the field to
        // zero when it runs.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because the 0x400 bit alone makes every block of
        // executeBindings run, so finer bits would add nothing.
        synchronized(this) {
                mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change to a handler by the local id it was registered under: 0 is the share
        // flag LiveData, 1 the view model and 2 the pricing type LiveData. Returning true tells
        // the base binding a rebind is needed, and unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBooleanField((LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModel((ModelPublishViewModel) object, fieldId);
            case 2 :
                return onChangePricingTypeField((LiveData<com.rentetia.modulemodel.model.bean.PricingType>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes arrive with BR._all and set bit 0x1, which refreshes only the share-related
     * views and the share layout.
     */
    private boolean onChangeBooleanField(LiveData<java.lang.Boolean> BooleanField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Gives each observable property of the view model its own bit. For example a BR.price change
     * sets 0x20, which executeBindings matches through masks 0x522 and 0x422, so only the price
     * field, the formatted price and the sale price text are rewritten. BR._all sets 0x2, which
     * refreshes everything that depends on the view model, and other property ids return false.
     */
    private boolean onChangeViewModel(ModelPublishViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.price) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.modelTitle) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.saleEnabled) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.saleQuantity) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.saleTime) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * A change of the pricing type LiveData sets 0x4, which reaches the radio buttons, the package
     * views and the share layout through masks 0x406 and 0x407.
     */
    public final boolean onChangePricingTypeField(LiveData<com.rentetia.modulemodel.model.bean.PricingType> PricingTypeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.bean == variableId) {
            setBean((com.rentetia.modulemodel.model.bean.GroupModelEditBean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ModelPublishViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setBean(com.rentetia.modulemodel.model.bean.GroupModelEditBean Bean) {
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ModelPublishViewModel ViewModel) {
        // Registers the new view model under local id 1 before storing it, so its property changes
        // reach onChangeViewModel; the registration replaces whatever object was observed under
        // that id before.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch(sourceId) {
            case 1: {
                // viewModel
                ModelPublishViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.setPricingType(com.rentetia.modulemodel.model.bean.PricingType.TYPE_FREE);
                }
                break;
            }
            case 2: {
                // viewModel
                ModelPublishViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.setPricingType(com.rentetia.modulemodel.model.bean.PricingType.TYPE_PACKAGE);
                }
                break;
            }
            case 3: {
                // viewModel
                ModelPublishViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.setPricingType(com.rentetia.modulemodel.model.bean.PricingType.TYPE_SINGLE);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and clears the pending bits under the lock, so a change that arrives while views
        // are being written sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Reads the three variables once into locals, so every block below works from the same
        // values even if a setter runs meanwhile.
        android.view.View.OnClickListener clickListener = mClickListener;
        GroupModelEditBean bean = mBean;
        ModelPublishViewModel viewModel = mViewModel;

        String percentOff = null;
        // The percent suffix depends only on AppConfig, so it is worked out on full rebinds only:
        // "%" when isDomestic() is true, "% off" otherwise.
        if ((dirtyFlags & 0x400L) != 0L) {
            boolean compactPercent = AppConfig.INSTANCE.isDomestic();
            dirtyFlags |= compactPercent ? 0x1000L : 0x800L;
            percentOff = compactPercent ? "%" : "% off";
        }

        boolean beanIsModelBasedPrice = false;
        boolean notModelBasedPrice = false;
        boolean hasPromo = false;
        boolean noPromo = false;
        boolean isVip = false;
        int modelBasedPriceVisibility = 0;
        // Bean state is computed when the bean changed or on a full rebind. A null bean acts like
        // one with no model-based price, no VIP flag and zero promos, which leaves the free,
        // package and single buttons and the price field all enabled.
        if ((dirtyFlags & 0x410L) != 0L) {
            Boolean beanIsVip;
            int beanPromoCount;
            if (bean != null) {
                beanIsModelBasedPrice = bean.isModelBasedPrice();
                beanIsVip = bean.isVip();
                beanPromoCount = bean.getPromoCount();
            } else {
                beanPromoCount = 0;
                beanIsVip = null;
            }
            // Bits above 0x400 record which side of a condition was taken; later blocks test some
            // of them, such as 0x80000 and 0x2000, so the blocks in this method must stay in this
            // order.
            dirtyFlags |= beanIsModelBasedPrice ? 0x10000L : 0x8000L;
            modelBasedPriceVisibility = beanIsModelBasedPrice ? View.VISIBLE : View.GONE;
            notModelBasedPrice = !beanIsModelBasedPrice;
            // safeUnbox turns a null VIP flag into false.
            isVip = ViewDataBinding.safeUnbox(beanIsVip);
            hasPromo = beanPromoCount > 0;
            noPromo = !hasPromo;
            dirtyFlags |= isVip ? 0x40000000L : 0x20000000L;
        }

        String priceText = null;
        String formattedPrice = null;
        int formattedPriceVisibility = 0;
        String saleQuantityText = null;
        CharSequence salePriceText = null;
        String priceExchangeHint = null;
        String modelTitle = null;
        String saleTime = null;
        boolean saleEnabled = false;
        int saleVisibility = 0;
        LiveData<Boolean> shareFlagData = null;
        Boolean shareFlagValue = null;
        int shareFlagVisibility = 0;
        boolean isPackage = false;
        boolean isSingle = false;
        boolean isFree = false;
        int packageVisibility = 0;
        // 0x7e7 covers every view-model-related bit plus the full rebind bit; the nested masks
        // narrow it, for example 0x522 means the view model, price, sale quantity or a full
        // rebind.
        if ((dirtyFlags & 0x7e7L) != 0L) {
            if ((dirtyFlags & 0x522L) != 0L) {
                long price = 0L;
                long saleQuantity = 0L;
                if (viewModel != null) {
                    price = viewModel.getPrice();
                    saleQuantity = viewModel.getSaleQuantity();
                }
                if ((dirtyFlags & 0x422L) != 0L) {
                    // A price of zero or less counts as no price, which hides formattedPriceTv.
                    boolean hasPrice = price > 0L;
                    priceText = ViewUtils.formatNonZero(price);
                    dirtyFlags |= hasPrice ? 0x4000000L : 0x2000000L;
                    if (viewModel != null) {
                        formattedPrice = viewModel.formatPrice(price);
                    }
                    formattedPriceVisibility = hasPrice ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x502L) != 0L) {
                    saleQuantityText = ViewUtils.formatNonZero(saleQuantity);
                }
                // The sale price text combines price and sale quantity, so it is rebuilt when
                // either one changes.
                salePriceText = ViewUtils.buildSalePriceText(price, saleQuantity, getRoot().getContext());
            }
            if ((dirtyFlags & 0x402L) != 0L && viewModel != null) {
                // The hint needs a Context, so it is fetched through the root view; with no view
                // model it stays null and the view's text is cleared.
                priceExchangeHint = viewModel.getPriceExchangeHint(getRoot().getContext());
            }
            if ((dirtyFlags & 0x442L) != 0L && viewModel != null) {
                modelTitle = viewModel.getModelTitle();
            }
            if ((dirtyFlags & 0x602L) != 0L && viewModel != null) {
                saleTime = viewModel.getSaleTime();
            }
            // The sale flag decides the visibility of all seven sale views; with no view model it
            // is false and they are all GONE.
            if ((dirtyFlags & 0x482L) != 0L) {
                if (viewModel != null) {
                    saleEnabled = viewModel.getSaleEnabled();
                }
                dirtyFlags |= saleEnabled ? 0x40000L : 0x20000L;
                saleVisibility = saleEnabled ? View.VISIBLE : View.GONE;
            }
            // Observing the share flag LiveData under id 0 means a later change of its value sets
            // bit 0x1. With no view model, null is registered, id 0 watches nothing and the flag
            // unboxes to false.
            if ((dirtyFlags & 0x403L) != 0L) {
                if (viewModel != null) {
                    shareFlagData = viewModel.getShareFlagData();
                }
                updateLiveDataRegistration(0, shareFlagData);
                if (shareFlagData != null) {
                    shareFlagValue = shareFlagData.getValue();
                }
                boolean shareFlag = ViewDataBinding.safeUnbox(shareFlagValue);
                dirtyFlags |= shareFlag ? 0x100000000L : 0x80000000L;
                shareFlagVisibility = shareFlag ? View.VISIBLE : View.GONE;
            }
            // The pricing type LiveData is registered under id 2. isFree is computed whenever
            // 0x407 is set, while isPackage and isSingle need 0x406, which covers the same cases
            // except a change of the share flag alone.
            if ((dirtyFlags & 0x407L) != 0L) {
                LiveData<PricingType> pricingTypeData = null;
                if (viewModel != null) {
                    pricingTypeData = viewModel.getPricingTypeData();
                }
                updateLiveDataRegistration(2, pricingTypeData);
                PricingType pricingType = null;
                if (pricingTypeData != null) {
                    pricingType = pricingTypeData.getValue();
                }
                if ((dirtyFlags & 0x406L) != 0L) {
                    isPackage = pricingType == PricingType.TYPE_PACKAGE;
                    isSingle = pricingType == PricingType.TYPE_SINGLE;
                    dirtyFlags |= isPackage ? 0x1000000L : 0x800000L;
                    packageVisibility = isPackage ? View.VISIBLE : View.GONE;
                }
                isFree = pricingType == PricingType.TYPE_FREE;
                // 0x80000 marks a type that is not free and gates the personal account read below.
                dirtyFlags |= isFree ? 0x100000L : 0x80000L;
            }
        }

        // only read when the pricing type is not free
        boolean personalAccount = false;
        if ((dirtyFlags & 0x80000L) != 0L && viewModel != null) {
            personalAccount = viewModel.isPersonalAccount();
        }
        boolean vipOrHasPromo = false;
        if ((dirtyFlags & 0x410L) != 0L) {
            // Relies on isVip and hasPromo from the bean block, which ran under the same mask
            // 0x410.
            vipOrHasPromo = isVip || hasPromo;
            dirtyFlags |= vipOrHasPromo ? 0x10000000L : 0x8000000L;
        }
        boolean freeOrPersonal = false;
        if ((dirtyFlags & 0x407L) != 0L) {
            // 0x2000 is set only when the type is neither free nor personal, which is the only
            // case where the share flag is consulted.
            freeOrPersonal = isFree || personalAccount;
            dirtyFlags |= freeOrPersonal ? 0x4000L : 0x2000L;
        }
        boolean freeEnabled = false;
        if ((dirtyFlags & 0x410L) != 0L) {
            freeEnabled = !(vipOrHasPromo || beanIsModelBasedPrice);
        }
        // the share flag is only consulted when the price is neither free nor personal
        boolean hideShareLayout = false;
        if ((dirtyFlags & 0x2000L) != 0L) {
            // Reads the share flag LiveData from the view model again and keeps it registered
            // under id 0; without a view model it falls back to the values read above.
            LiveData<Boolean> shareData = viewModel != null ? viewModel.getShareFlagData() : shareFlagData;
            updateLiveDataRegistration(0, shareData);
            boolean shareFlag = ViewDataBinding.safeUnbox(shareData != null ? shareData.getValue() : shareFlagValue);
            if ((dirtyFlags & 0x403L) != 0L) {
                dirtyFlags |= shareFlag ? 0x100000000L : 0x80000000L;
            }
            hideShareLayout = !shareFlag;
        }
        // The share layout shows only when the type is not free, the account is not personal and
        // the share flag is true. For example PACKAGE, not personal and flag true give
        // freeOrPersonal false, bit 0x2000, hideShareLayout false and VISIBLE, while FREE gives
        // freeOrPersonal true, skips the flag and hides the layout.
        int shareLayoutVisibility = View.VISIBLE;
        if ((dirtyFlags & 0x407L) != 0L) {
            hideShareLayout = freeOrPersonal || hideShareLayout;
            dirtyFlags |= hideShareLayout ? 0x400000L : 0x200000L;
            shareLayoutVisibility = hideShareLayout ? View.GONE : View.VISIBLE;
        }

        // Each view write uses the same mask as the block that computed its value, so no view
        // receives a default left over from a block that was skipped.
        if ((dirtyFlags & 0x407L) != 0L) {
            this.shareLayout.setVisibility(shareLayoutVisibility);
        }
        if ((dirtyFlags & 0x402L) != 0L) {
            TextViewBindingAdapter.setText(this.priceExchangeHintTv, priceExchangeHint);
        }
        // The package hint, tip, layout and icon share one visibility, and the three radio buttons
        // take their checked states from the same pricing type.
        if ((dirtyFlags & 0x406L) != 0L) {
            this.priceExchangeHintTv.setVisibility(packageVisibility);
            this.packageTipTv.setVisibility(packageVisibility);
            CompoundButtonBindingAdapter.setChecked(this.freeRb, isFree);
            CompoundButtonBindingAdapter.setChecked(this.packageRb, isPackage);
            CompoundButtonBindingAdapter.setChecked(this.singleRb, isSingle);
            this.packageLayout.setVisibility(packageVisibility);
            this.packageIv.setVisibility(packageVisibility);
        }
        if ((dirtyFlags & 0x442L) != 0L) {
            TextViewBindingAdapter.setText(this.titleEdit, modelTitle);
        }
        // Text watchers, click callbacks and fixed label text do not depend on any variable, so
        // they are set only on full rebinds; each label adds a colon to a string resource.
        if ((dirtyFlags & 0x400L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.titleEdit, null, null, null, nameInputListener);
            CompoundButtonBindingAdapter.setListeners(this.saleCheckBox, null, checkedChangeListener);
            TextViewBindingAdapter.setText(this.discountLabelTv, this.discountLabelTv.getResources().getString(com.rentetia.baselibrary.R.string.m_model_discount) + ":");
            TextViewBindingAdapter.setText(this.promotionEndLabelTv, this.promotionEndLabelTv.getResources().getString(R.string.m_model_create_promotion_end) + ":");
            TextViewBindingAdapter.setText(this.promotionPriceLabelTv, this.promotionPriceLabelTv.getResources().getString(R.string.m_model_create_pro_price) + ":");
            TextViewBindingAdapter.setText(this.percentTv, percentOff);
            this.freeRb.setOnClickListener(mCallback1);
            this.packageRb.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setTextWatcher(this.priceEdit, null, null, null, priceInputListener);
            this.singleRb.setOnClickListener(mCallback3);
            TextViewBindingAdapter.setTextWatcher(this.saleQuantityEdit, null, null, null, secondPriceInputListener);
        }
        // The sale checkbox's checked state and the visibility of every sale view follow the view
        // model's sale flag together.
        if ((dirtyFlags & 0x482L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.saleCheckBox, saleEnabled);
            this.saleIv.setVisibility(saleVisibility);
            this.discountLabelTv.setVisibility(saleVisibility);
            this.promotionEndLabelTv.setVisibility(saleVisibility);
            this.promotionPriceLabelTv.setVisibility(saleVisibility);
            this.salePriceTv.setVisibility(saleVisibility);
            this.saleTimeTv.setVisibility(saleVisibility);
            this.saleQuantityEdit.setVisibility(saleVisibility);
        }
        if ((dirtyFlags & 0x403L) != 0L) {
            this.shareTitleTv.setVisibility(shareFlagVisibility);
            this.shareHintTv.setVisibility(shareFlagVisibility);
        }
        if ((dirtyFlags & 0x522L) != 0L) {
            ViewUtils.setTextValue(this.salePriceTv, salePriceText);
        }
        if ((dirtyFlags & 0x602L) != 0L) {
            TextViewBindingAdapter.setText(this.saleTimeTv, saleTime);
        }
        // For example a bean with a promo count of 2 that is not VIP disables the free button and
        // the price field but leaves package and single enabled, since neither depends on promos.
        if ((dirtyFlags & 0x410L) != 0L) {
            this.freeRb.setEnabled(freeEnabled);
            this.packageRb.setEnabled(notModelBasedPrice);
            this.priceEdit.setEnabled(noPromo);
            this.singleRb.setEnabled(notModelBasedPrice);
            this.modelBasedPriceLayout.setVisibility(modelBasedPriceVisibility);
        }
        // The price field shows ViewUtils.formatNonZero of the price, and the formatted price view
        // is shown only for a price above zero.
        if ((dirtyFlags & 0x422L) != 0L) {
            TextViewBindingAdapter.setText(this.priceEdit, priceText);
            TextViewBindingAdapter.setText(this.formattedPriceTv, formattedPrice);
            this.formattedPriceTv.setVisibility(formattedPriceVisibility);
        }
        // The click listener reaches clickableTv only; bit 0x8 from setClickListener or a full
        // rebind triggers the write.
        if ((dirtyFlags & 0x408L) != 0L) {
            this.clickableTv.setOnClickListener(clickListener);
        }
        // The sale quantity field is rewritten only when the sale quantity, the view model or a
        // full rebind marked it, so typing in it does not trigger other text updates.
        if ((dirtyFlags & 0x502L) != 0L) {
            TextViewBindingAdapter.setText(this.saleQuantityEdit, saleQuantityText);
        }
    }
}
