/*
 * Binds the filter panel layout to a FilterViewModel2. The view model's category field holds a
 * CategoryInfoBean whose name, print type and price sort type drive text, selected states and the
 * visibility of the pay layout. Six ClickHandler instances send taps back to selectPrintType and
 * selectPriceType. Setters and onFieldChange set bits in mDirtyFlags under the object's lock and
 * requestRebind schedules a pass. executeBindings then takes and clears the bits and updates only
 * the views whose masks match them, re-registering observers under local field ids 4, 3, 2, 0 and
 * 1 so they follow the objects currently reachable.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.model.bean.CategoryInfoBean;
import com.rentetia.baselibrary.model.bean.FilterPriceType;
import com.rentetia.baselibrary.model.bean.FilterPrintType;
import com.rentetia.modulemodel.R;

public class FilterCategoryBinding extends BaseBinding implements ClickHandler.OnClickListener {

    /**
     * The layout has no included layouts, so mapBindings is given null for them.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Maps layout view ids to their slots in the bindings array, slots 11 to 44. Slots 0 to 10
        // are absent here and are filled by mapBindings from the layout's binding tags, which is
        // why the constructor clears those views' tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint, 11);
        sViewsWithIds.put(R.id.sortModelTitleTv, 12);
        sViewsWithIds.put(R.id.m_model_nestedscrollview2, 13);
        sViewsWithIds.put(R.id.sortModelPriceTv, 14);
        sViewsWithIds.put(R.id.m_model_sortmodelpricetv2, 15);
        sViewsWithIds.put(R.id.sortModelSingleTv, 16);
        sViewsWithIds.put(R.id.m_model_sortmodelsingletv2, 17);
        sViewsWithIds.put(R.id.from1, 18);
        sViewsWithIds.put(R.id.from2, 19);
        sViewsWithIds.put(R.id.startMoneyTv, 20);
        sViewsWithIds.put(R.id.endMoneyTv, 21);
        sViewsWithIds.put(R.id.from3, 22);
        sViewsWithIds.put(R.id.sortModelSortTv, 23);
        sViewsWithIds.put(R.id.m_model_sortmodelsorttv, 24);
        sViewsWithIds.put(R.id.m_model_sortmodelsorttv2, 25);
        sViewsWithIds.put(R.id.m_model_sortmodelsorttv3, 26);
        sViewsWithIds.put(R.id.m_model_sortmodelsorttv4, 27);
        sViewsWithIds.put(R.id.sortTipTv, 28);
        sViewsWithIds.put(R.id.sortRecycle, 29);
        sViewsWithIds.put(R.id.m_model_appcompattextview5, 30);
        sViewsWithIds.put(R.id.m_model_appcompattextview4, 31);
        sViewsWithIds.put(R.id.m_model_appcompattextview7, 32);
        sViewsWithIds.put(R.id.m_model_appcompattextview3, 33);
        sViewsWithIds.put(R.id.recyclerViewCopyright, 34);
        sViewsWithIds.put(R.id.recycle3, 35);
        sViewsWithIds.put(R.id.recycle, 36);
        sViewsWithIds.put(R.id.m_model_ratingbar, 37);
        sViewsWithIds.put(R.id.ratingBarTv, 38);
        sViewsWithIds.put(R.id.m_model_group, 39);
        sViewsWithIds.put(R.id.m_model_group2, 40);
        sViewsWithIds.put(R.id.m_model_group3, 41);
        sViewsWithIds.put(R.id.m_model_group4, 42);
        sViewsWithIds.put(R.id.m_model_cardview, 43);
        sViewsWithIds.put(R.id.sortModelResetTv, 44);
    }
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;

    public FilterCategoryBinding(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // Walks the inflated tree into a 45-slot array, one slot for each index 0 to 44 used
        // below, and hands it to the main constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    public FilterCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed local field ids, matching cases 0 to 4 in onFieldChange.
        // Each index is cast to the widget type the base class expects at that position, so if a
        // layout change moves a view's index or type, this fails with ClassCastException.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.cardview.widget.CardView) bindings[43]
            , (androidx.constraintlayout.widget.Group) bindings[39]
            , (androidx.constraintlayout.widget.Group) bindings[40]
            , (androidx.constraintlayout.widget.Group) bindings[41]
            , (androidx.constraintlayout.widget.Group) bindings[42]
            , (androidx.core.widget.NestedScrollView) bindings[13]
            , (androidx.appcompat.widget.AppCompatRatingBar) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[20]
            );
        // Clears the binding tags that mapBindings used to find the expression-bound views, so
        // they are not matched again later.
        this.sortModelSingleAllTv.setTag(null);
        this.sortModelSingleLayout.setTag(null);
        this.sortModelSingleVip.setTag(null);
        // Slot 0 is the layout root, found by its binding tag.
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.materialTextView2.setTag(null);
        this.materialTextView6.setTag(null);
        this.materialTextView9.setTag(null);
        this.sortModelSingleAllTv2.setTag(null);
        this.sortModelSingleLayout2.setTag(null);
        this.sortModelPayLayout.setTag(null);
        this.sortModelSingleVip2.setTag(null);
        // Tags the root with this binding so it can be looked up again from the root view.
        setRootTag(root);
        // listeners
        mTypeClickListener = new ClickHandler(this, 4);
        mPrintClickListener = new ClickHandler(this, 5);
        mResetClickListener = new ClickHandler(this, 1);
        mAllClickListener = new ClickHandler(this, 2);
        mPayClickListener = new ClickHandler(this, 6);
        mFreeClickListener = new ClickHandler(this, 3);
        // Must come after the handlers are created, because the first pass (bit 0x80) attaches
        // them to the views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is still waiting for executeBindings.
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
            // The bits are 0x1 print type field, 0x2 price sort type field, 0x4 category bean, 0x8
            // category field, 0x10 view model, 0x20 button listener, 0x40 reset listener and 0x80
            // full rebind. Setting only 0x80 is enough, because every mask tested in
            // executeBindings includes it.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called for an observed object with its local field id. Each case marks that object's
        // bit; an unknown id returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangePrintTypeField((ObservableField<FilterPrintType>) object, fieldId);
            case 1 :
                return onChangePriceSortTypeField((ObservableField<FilterPriceType>) object, fieldId);
            case 2 :
                return onChangeCategory((CategoryInfoBean) object, fieldId);
            case 3 :
                return onChangeCategoryField((ObservableField<CategoryInfoBean>) object, fieldId);
            case 4 :
                return onChangeViewModel((FilterViewModel2) object, fieldId);
        }
        return false;
    }
    public final boolean onChangePrintTypeField(ObservableField<FilterPrintType> printTypeField, int fieldId) {
        // Only the whole-object notification, BR._all, which ObservableField sends when its value
        // is set, marks the bit. A change reported for a single property id returns false and
        // leaves the views alone; the four handlers below follow the same rule.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePriceSortTypeField(ObservableField<FilterPriceType> priceSortTypeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCategory(CategoryInfoBean Category, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCategoryField(ObservableField<CategoryInfoBean> categoryField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModel(FilterViewModel2 viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
            // Dispatches a layout variable by its BR id. Returning false tells the caller this
            // binding has no such variable, and a value of the wrong type fails the cast.
            if (BR.onBtnClick == variableId) {
                setOnBtnClickListener((android.view.View.OnClickListener) variable);
            }
            else if (BR.onResetClick == variableId) {
                setOnResetClickListener((android.view.View.OnClickListener) variable);
            }
            else if (BR.viewModel == variableId) {
                setViewModel((FilterViewModel2) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setOnBtnClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener OnBtnClick) {
        this.mOnBtnClick = OnBtnClick;
        synchronized (this) {
            // Marks only bit 0x20, so the next pass rewires the button listener without re-reading
            // the view model chain.
            mDirtyFlags |= 0x20L;
        }
        // Tells any observers of this binding about the new value, then schedules executeBindings.
        notifyPropertyChanged(BR.onBtnClick);
        super.requestRebind();
    }
    public void setOnResetClickListener(@androidx.annotation.Nullable android.view.View.OnClickListener OnResetClick) {
        this.mOnResetClick = OnResetClick;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.onResetClick);
        super.requestRebind();
    }
    public void setViewModel(@androidx.annotation.Nullable FilterViewModel2 ViewModel) {
        // Moves the local field 4 observer from the previous view model to this one, or drops it
        // for null, before the reference is stored.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x10 is inside mask 0x9f, so the whole category chain is re-read and
            // re-registered on the next pass.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change that arrives while the views
        // are being updated therefore sets new bits and is handled by the following pass instead
        // of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCategoryFieldGetName = null;
        android.view.View.OnClickListener OnBtnClick = mOnBtnClick;
        android.view.View.OnClickListener OnResetClick = mOnResetClick;
        FilterViewModel2 viewModel = mViewModel;

        // These defaults stand when any link in the chain is null: no option is selected and the
        // pay layout is gone.
        int viewModelCategoryFieldGetPriceSortTypePAYViewVISIBLEViewGONE = 0x0;
        boolean viewModelCategoryFieldGetPriceSortTypeALL = false;
        boolean viewModelCategoryFieldGetPriceSortTypeFREE = false;
        boolean viewModelCategoryFieldGetPriceSortTypePAY = false;
        boolean viewModelCategoryGetPrintTypePrintTypeGetALL = false;
        boolean viewModelCategoryGetPrintTypePrintTypeGetFDM = false;
        boolean viewModelCategoryGetPrintTypePrintTypeCLD = false;

        ObservableField<FilterPriceType> viewModelCategoryFieldGetPriceSortType = null;
        CategoryInfoBean viewModelCategoryFieldGet = null;
        ObservableField<FilterPrintType> viewModelCategoryGetPrintType = null;
        FilterPrintType viewModelCategoryGetPrintTypeGet = null;
        ObservableField<CategoryInfoBean> viewModelCategoryField = null;
        FilterPriceType viewModelCategoryFieldGetPriceSortTypeGet = null;

        // Mask 0x9f covers every bit that can change the category chain, so the field and bean are
        // re-read only when one of those bits is set.
        if ((dirtyFlags & 0x9fL) != 0) {
                // read viewModel.categoryField
                viewModelCategoryField = viewModel != null ? viewModel.getCategoryField() : null;
                // Registering on each pass keeps the observers on the current category field and
                // bean, so a replaced object stops being watched.
                updateRegistration(3, viewModelCategoryField);
                // read viewModel.categoryField.get()
                viewModelCategoryFieldGet = viewModelCategoryField != null ? viewModelCategoryField.get() : null;
            updateRegistration(2, viewModelCategoryFieldGet);
            // Mask 0x9c: the name depends only on the view model, the category field and the bean,
            // not on the two nested type fields.
            if ((dirtyFlags & 0x9cL) != 0) {
                // read viewModel.categoryField.get().name
                viewModelCategoryFieldGetName = viewModelCategoryFieldGet != null ? viewModelCategoryFieldGet.name() : null;
            }
            // Mask 0x9d adds the print type bit 0x1. The values are compared by reference with ==,
            // and a null print type makes all three flags false.
            if ((dirtyFlags & 0x9dL) != 0) {

                    // read viewModel.categoryField.get().printType
                    viewModelCategoryGetPrintType = viewModelCategoryFieldGet != null ? viewModelCategoryFieldGet.getPrintType() : null;
                updateRegistration(0, viewModelCategoryGetPrintType);

                    // read viewModel.categoryField.get().printType.get()
                    viewModelCategoryGetPrintTypeGet = viewModelCategoryGetPrintType != null ? viewModelCategoryGetPrintType.get() : null;
                    // read viewModel.categoryField.get().printType.get() == FilterPrintType.FDM
                    viewModelCategoryGetPrintTypePrintTypeGetFDM = (viewModelCategoryGetPrintTypeGet) == (FilterPrintType.FDM);
                    // read viewModel.categoryField.get().printType.get() == FilterPrintType.ALL
                    viewModelCategoryGetPrintTypePrintTypeGetALL = (viewModelCategoryGetPrintTypeGet) == (FilterPrintType.ALL);
                    // read viewModel.categoryField.get().printType.get() == FilterPrintType.CLD
                    viewModelCategoryGetPrintTypePrintTypeCLD = (viewModelCategoryGetPrintTypeGet) == (FilterPrintType.CLD);
            }
            // Mask 0x9e adds the price type bit 0x2. With price type PAY, the PAY flag is true and
            // ALL and FREE are false, so the pay layout becomes VISIBLE. With FREE or null, PAY is
            // false and the layout is GONE.
            if ((dirtyFlags & 0x9eL) != 0) {

                    // read viewModel.categoryField.get().priceSortType
                    viewModelCategoryFieldGetPriceSortType = viewModelCategoryFieldGet != null ? viewModelCategoryFieldGet.getPriceSortType() : null;
                updateRegistration(1, viewModelCategoryFieldGetPriceSortType);

                    // read viewModel.categoryField.get().priceSortType.get()
                    viewModelCategoryFieldGetPriceSortTypeGet = viewModelCategoryFieldGetPriceSortType != null ? viewModelCategoryFieldGetPriceSortType.get() : null;

                    // read viewModel.categoryField.get().priceSortType.get() == FilterPriceType.PAY
                    viewModelCategoryFieldGetPriceSortTypePAY = (viewModelCategoryFieldGetPriceSortTypeGet) == (FilterPriceType.PAY);
                    // read viewModel.categoryField.get().priceSortType.get() == FilterPriceType.ALL
                    viewModelCategoryFieldGetPriceSortTypeALL = (viewModelCategoryFieldGetPriceSortTypeGet) == (FilterPriceType.ALL);
                    // read viewModel.categoryField.get().priceSortType.get() == FilterPriceType.FREE
                    viewModelCategoryFieldGetPriceSortTypeFREE = (viewModelCategoryFieldGetPriceSortTypeGet) == (FilterPriceType.FREE);
                if((dirtyFlags & 0x9eL) != 0) {
                    if(viewModelCategoryFieldGetPriceSortTypePAY) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                    // read viewModel.categoryField.get().priceSortType.get() == FilterPriceType.PAY ? View.VISIBLE : View.GONE
                    viewModelCategoryFieldGetPriceSortTypePAYViewVISIBLEViewGONE = (viewModelCategoryFieldGetPriceSortTypePAY) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
        }

        if ((dirtyFlags & 0x9dL) != 0) {

            // Marks exactly one of the three print type views as selected, or none when the print
            // type is null or another value.
            ViewUtils.setViewSelected(this.sortModelSingleAllTv, viewModelCategoryGetPrintTypePrintTypeGetALL);
            ViewUtils.setViewSelected(this.sortModelSingleLayout, viewModelCategoryGetPrintTypePrintTypeGetFDM);
            ViewUtils.setViewSelected(this.sortModelSingleVip, viewModelCategoryGetPrintTypePrintTypeCLD);
        }
        // The handlers are final and never replaced, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x80L) != 0) {

            this.sortModelSingleAllTv.setOnClickListener(mAllClickListener);
            this.sortModelSingleLayout.setOnClickListener(mTypeClickListener);
            this.sortModelSingleVip.setOnClickListener(mPayClickListener);
            this.sortModelSingleAllTv2.setOnClickListener(mResetClickListener);
            this.sortModelSingleLayout2.setOnClickListener(mFreeClickListener);
            this.sortModelSingleVip2.setOnClickListener(mPrintClickListener);
        }
        if ((dirtyFlags & 0x9cL) != 0) {

            // Shows the category name, or null when any link in the chain is null.
            TextViewBindingAdapters.setTextIfChanged(this.materialTextView2, viewModelCategoryFieldGetName);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // Runs when the reset listener changes (0x40) or on a full rebind; a null listener is
            // passed through as it is.
            this.materialTextView6.setOnClickListener(OnResetClick);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            // Runs when the button listener changes (0x20) or on a full rebind.
            this.materialTextView9.setOnClickListener(OnBtnClick);
        }
        if ((dirtyFlags & 0x9eL) != 0) {

            // Uses the flags computed under the same mask 0x9e, so the selected states and the pay
            // layout's visibility come from a single read of the price type.
            ViewUtils.setViewSelected(this.sortModelSingleAllTv2, viewModelCategoryFieldGetPriceSortTypeALL);
            ViewUtils.setViewSelected(this.sortModelSingleLayout2, viewModelCategoryFieldGetPriceSortTypeFREE);
            this.sortModelPayLayout.setVisibility(viewModelCategoryFieldGetPriceSortTypePAYViewVISIBLEViewGONE);
            ViewUtils.setViewSelected(this.sortModelSingleVip2, viewModelCategoryFieldGetPriceSortTypePAY);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Each case first copies mViewModel into a local, so a concurrent setViewModel cannot
        // change it between the null check and the call. With no view model the tap is ignored.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                // viewModel
                FilterViewModel2 viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.selectPrintType(FilterPrintType.FDM);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel
                FilterViewModel2 viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.selectPriceType(FilterPriceType.PAY);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel
                FilterViewModel2 viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.selectPriceType(FilterPriceType.ALL);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel
                FilterViewModel2 viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.selectPrintType(FilterPrintType.ALL);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel
                FilterViewModel2 viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.selectPrintType(FilterPrintType.CLD);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel
                FilterViewModel2 viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.selectPriceType(FilterPriceType.FREE);
                }
                break;
            }
        }
    }
    // Listeners
    public final android.view.View.OnClickListener mTypeClickListener;
    public final android.view.View.OnClickListener mPrintClickListener;
    public final android.view.View.OnClickListener mResetClickListener;
    public final android.view.View.OnClickListener mAllClickListener;
    public final android.view.View.OnClickListener mPayClickListener;
    public final android.view.View.OnClickListener mFreeClickListener;
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
