/*
 * Binds the model filter panel to a FilterViewModel2. The chosen category's name goes into
 * categoryNameTv. The category's print type decides which of allPrintTv, fdmPrintTv and cldPrintTv
 * is selected. Six fixed print and price buttons call back into the view model through onClick.
 * The observed objects form a chain registered under local ids 3 (view model), 2 (category field),
 * 1 (category) and 0 (print type field), and a change at any link sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears the flags, walks the chain again and
 * updates only the views whose masks match.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.model.bean.CategoryInfoBean;
import com.rentetia.baselibrary.model.bean.FilterPriceType;
import com.rentetia.baselibrary.model.bean.FilterPrintType;
import com.rentetia.modulemodel.R;

/**
 * Binding for the model filter panel. Changes set bits in mDirtyFlags, and executeBindings applies
 * only the views those bits cover. Fixed view clicks come back through onClick.
 */
public class ModelFilterBinding extends BaseFilterBinding2 implements ClickHandler.OnClickListener{

    // Dirty bits: 1 print type field, 2 category, 4 category field, 8 view model,
    // 16 first click listener, 32 second click listener, 64 static views
    public long mDirtyFlags = -1L;

    /**
     * Maps layout view ids to slots in the array built by mapBindings. Slots 0 to 9 have no entry
     * here, but the constructor still reads them from bindings.
     */
    public static final SparseIntArray sViewsWithIds;
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    static{
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put( R.id.constraint, 10 );
        sViewsWithIds.put( R.id.sortModelTitleTv, 11 );
        sViewsWithIds.put( R.id.m_model_nestedscrollview2, 12 );
        sViewsWithIds.put( R.id.sortModelPriceTv, 13 );
        sViewsWithIds.put( R.id.m_model_sortmodelpricetv2, 14 );
        sViewsWithIds.put( R.id.sortModelSingleTv, 15 );
        sViewsWithIds.put( R.id.m_model_sortmodelsingletv2, 16 );
        sViewsWithIds.put( R.id.from1, 17 );
        sViewsWithIds.put( R.id.tvHaveAll, 18 );
        sViewsWithIds.put( R.id.tvHaveReal, 19 );
        sViewsWithIds.put( R.id.from2, 20 );
        sViewsWithIds.put( R.id.tvHavePrintFile, 21 );
        sViewsWithIds.put( R.id.sortModelPricePayLi, 22 );
        sViewsWithIds.put( R.id.startMoneyTv, 23 );
        sViewsWithIds.put( R.id.endMoneyTv, 24 );
        sViewsWithIds.put( R.id.from3, 25 );
        sViewsWithIds.put( R.id.sortModelSortTv, 26 );
        sViewsWithIds.put( R.id.m_model_sortmodelsorttv, 27 );
        sViewsWithIds.put( R.id.m_model_sortmodelsorttv2, 28 );
        sViewsWithIds.put( R.id.m_model_sortmodelsorttv5, 29 );
        sViewsWithIds.put( R.id.m_model_sortmodelsorttv3, 30 );
        sViewsWithIds.put( R.id.m_model_sortmodelsorttv4, 31 );
        sViewsWithIds.put( R.id.sortTipTv, 32 );
        sViewsWithIds.put( R.id.sortRecycle, 33 );
        sViewsWithIds.put( R.id.m_model_appcompattextview5, 34 );
        sViewsWithIds.put( R.id.m_model_appcompattextview4, 35 );
        sViewsWithIds.put( R.id.m_model_appcompattextview, 36 );
        sViewsWithIds.put( R.id.m_model_appcompattextview7, 37 );
        sViewsWithIds.put( R.id.m_model_appcompattextview3, 38 );
        sViewsWithIds.put( R.id.recyclerViewCopyright, 39 );
        sViewsWithIds.put( R.id.recycle3, 40 );
        sViewsWithIds.put( R.id.recycle, 41 );
        sViewsWithIds.put( R.id.m_model_ratingbar, 42 );
        sViewsWithIds.put( R.id.ratingBarTv, 43 );
        sViewsWithIds.put( R.id.m_model_group, 44 );
        sViewsWithIds.put( R.id.m_model_group2, 45 );
        sViewsWithIds.put( R.id.m_model_group_second, 46 );
        sViewsWithIds.put( R.id.m_model_group4, 47 );
        sViewsWithIds.put( R.id.m_model_group6, 48 );
        sViewsWithIds.put( R.id.m_model_cardview, 49 );
        sViewsWithIds.put( R.id.sortModelResetTv, 50 );
    }
    /**
     * Slot 0 of the mapped bindings, the layout's root view.
     */
    public final ConstraintLayout rootContainer;
    /**
     * Fixed listeners built in the constructor, each a ClickHandler that passes its id to onClick.
     */
    public final android.view.View.OnClickListener cldClickListener;
    public final android.view.View.OnClickListener allPriceClickListener;
    public final android.view.View.OnClickListener payClickListener;
    public final android.view.View.OnClickListener freeClickListener;
    public final android.view.View.OnClickListener fdmClickListener;
    public final android.view.View.OnClickListener allPrintClickListener;


    public ModelFilterBinding(DataBindingComponent bindingComponent, View root){

        // 51 is the size of the bindings array, one more than the highest slot, 50, used in
        // sViewsWithIds and the constructor.
        this( bindingComponent, root, ViewDataBinding.mapBindings( bindingComponent, root, 51, sIncludes, sViewsWithIds ) );

    }

    public ModelFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){

        // The 4 passed up is the number of local observable fields, ids 0 to 3, used by
        // updateRegistration and onFieldChange. Each cast takes a slot that must agree with the
        // sViewsWithIds mapping.
        super( bindingComponent, root, 4, (ConstraintLayout) bindings[10],(AppCompatEditText) bindings[24],(AppCompatTextView) bindings[17],(AppCompatTextView) bindings[20],(AppCompatTextView) bindings[25],(AppCompatTextView) bindings[36],(AppCompatTextView) bindings[38],(AppCompatTextView) bindings[35],(AppCompatTextView) bindings[34],(AppCompatTextView) bindings[37],(CardView) bindings[49],(Group) bindings[44],(Group) bindings[45],(Group) bindings[47],(Group) bindings[48],(Group) bindings[46],(NestedScrollView) bindings[12],(AppCompatRatingBar) bindings[42],(AppCompatTextView) bindings[3],(AppCompatTextView) bindings[5],(AppCompatTextView) bindings[7],(AppCompatTextView) bindings[14],(AppCompatTextView) bindings[16],(AppCompatTextView) bindings[27],(AppCompatTextView) bindings[28],(AppCompatTextView) bindings[30],(AppCompatTextView) bindings[31],(AppCompatTextView) bindings[29],(AppCompatTextView) bindings[43],(RecyclerView) bindings[41],(RecyclerView) bindings[40],(RecyclerView) bindings[39],(AppCompatTextView) bindings[8],(AppCompatImageView) bindings[1],(AppCompatTextView) bindings[9],(AppCompatTextView) bindings[2],(AppCompatTextView) bindings[4],(LinearLayout) bindings[22],(AppCompatTextView) bindings[6],(AppCompatTextView) bindings[13],(AppCompatTextView) bindings[50],(AppCompatTextView) bindings[15],(AppCompatTextView) bindings[26],(AppCompatTextView) bindings[11],(RecyclerView) bindings[33],(AppCompatTextView) bindings[32],(AppCompatEditText) bindings[23],(AppCompatTextView) bindings[18],(AppCompatTextView) bindings[21],(AppCompatTextView) bindings[19]);
        allPrintTv.setTag( null );
        fdmPrintTv.setTag( null );
        cldPrintTv.setTag( null );
        rootContainer = (ConstraintLayout) bindings[0];
        rootContainer.setTag( null );
        categoryNameTv.setTag( null );
        secondActionView.setTag( null );
        firstActionView.setTag( null );
        allPriceTv.setTag( null );
        freePriceTv.setTag( null );
        payPriceTv.setTag( null );
        // Links the root view to this binding so the binding can be found again from that view.
        setRootTag( root );
        // Ids 1-6 are the sourceId cases in onClick and must stay in step with them.
        fdmClickListener = new ClickHandler( this,4 );
        payClickListener = new ClickHandler( this,5 );
        allPriceClickListener = new ClickHandler( this,1 );
        cldClickListener = new ClickHandler( this,6 );
        allPrintClickListener = new ClickHandler( this,2 );
        freeClickListener = new ClickHandler( this,3 );
        // Marks everything dirty so the first executeBindings reads the whole chain and attaches
        // the fixed click listeners.
        invalidateAll();

    }

    @Override
    public boolean hasPendingBindings(){

        synchronized( this ) {
            // The flags are read under the same lock the setters and change callbacks hold when
            // they set bits.
            if(mDirtyFlags != 0){
                return true;
            }
        }
        return false;

    }

    @Override
    public void invalidateAll(){

        synchronized( this ) {
            // Bit 64 alone refreshes everything, because every mask tested in executeBindings (79,
            // 78, 64, 96, 80) includes it.
            mDirtyFlags = 64;
        }
        requestRebind();

    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object,int fieldId){

        // localFieldId is the id given to updateRegistration, as listed in the constructor call.
        // An unknown id reports no change.
        switch(localFieldId) {
            case 0:
                return onChangePrintTypeField( (androidx.databinding.ObservableField) object, fieldId );
            case 1:
                return onChangeCategory( (com.rentetia.baselibrary.model.bean.CategoryInfoBean) object, fieldId );
            case 2:
                return onChangeCategoryField( (androidx.databinding.ObservableField) object, fieldId );
            case 3:
                return onChangeViewModel( (FilterViewModel2) object, fieldId );
        }
        return false;

    }

    @Override
    public boolean setVariable(int variableId, Object variable){

        boolean result = true;
        if(BindingVariables.firstClickListener == variableId) {
            setFirstClickListener( (android.view.View.OnClickListener) variable );
        } else if(BindingVariables.secondClickListener == variableId) {
            setSecondClickListener( (android.view.View.OnClickListener) variable );
        } else if(BindingVariables.viewModel == variableId) {
            setViewModel( (FilterViewModel2) variable );
        } else {
            result = false;
        }
        return result;

    }

    private boolean onChangePrintTypeField(androidx.databinding.ObservableField<FilterPrintType> object,int fieldId){

        // Only a change reported as BindingVariables.all sets the bit; any other field id is
        // ignored and returns false, and the three handlers below follow the same rule.
        if(fieldId == BindingVariables.all) {
            synchronized( this ) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;

    }

    private boolean onChangeCategory(com.rentetia.baselibrary.model.bean.CategoryInfoBean object,int fieldId){

        if(fieldId == BindingVariables.all) {
            synchronized( this ) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;

    }

    private boolean onChangeCategoryField(androidx.databinding.ObservableField<CategoryInfoBean> object,int fieldId){

        if(fieldId == BindingVariables.all) {
            synchronized( this ) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;

    }

    private boolean onChangeViewModel(FilterViewModel2 object,int fieldId){

        if(fieldId == BindingVariables.all) {
            synchronized( this ) {
                mDirtyFlags |= 8;
            }
            return true;
        }
        return false;

    }

    // sourceId is the id given to each ClickHandler in the constructor
    @Override
    public final void onClick(int sourceId,View callbackArg_0){

        switch(sourceId) {
            // Each case copies viewModel into a local and skips the call when it is null, so a
            // click before setViewModel does nothing.
            case 1: {
                FilterViewModel2 viewModelCopy = viewModel;
                if(viewModelCopy != null) {
                    viewModelCopy.selectPriceType( FilterPriceType.ALL );
                }

                break;
            }
            case 2: {
                FilterViewModel2 viewModelCopy = viewModel;
                if(viewModelCopy != null) {
                    viewModelCopy.selectPrintType( FilterPrintType.ALL );
                }

                break;
            }
            case 3: {
                FilterViewModel2 viewModelCopy = viewModel;
                if(viewModelCopy != null) {
                    viewModelCopy.selectPriceType( FilterPriceType.FREE );
                }

                break;
            }
            case 4: {
                FilterViewModel2 viewModelCopy = viewModel;
                if(viewModelCopy != null) {
                    viewModelCopy.selectPrintType( FilterPrintType.FDM );
                }

                break;
            }
            case 5: {
                FilterViewModel2 viewModelCopy = viewModel;
                if(viewModelCopy != null) {
                    viewModelCopy.selectPriceType( FilterPriceType.PAY );
                }

                break;
            }
            case 6: {
                FilterViewModel2 viewModelCopy = viewModel;
                if(viewModelCopy != null) {
                    viewModelCopy.selectPrintType( FilterPrintType.CLD );
                }

                break;
            }
        }

    }

    /**
     * The setters store the value, set their own bit under the lock, notify observers and request
     * a rebind. Bit 16 matches only mask 80, so the next pass touches firstActionView alone.
     */
    public void setFirstClickListener(View.OnClickListener firstClickListener) {

        this.firstClickListener = firstClickListener;
        synchronized( this ) {
            mDirtyFlags |= 16;
        }
        notifyPropertyChanged( BindingVariables.firstClickListener );
        super.requestRebind();

    }

    public void setSecondClickListener(View.OnClickListener secondClickListener) {

        this.secondClickListener = secondClickListener;
        synchronized( this ) {
            mDirtyFlags |= 32;
        }
        notifyPropertyChanged( BindingVariables.secondClickListener );
        super.requestRebind();

    }

    public void setViewModel(FilterViewModel2 viewModel) {

        // Registering under id 3 first moves the change listener from any earlier view model to
        // this one, so its changes reach onChangeViewModel.
        updateRegistration( 3, viewModel );
        this.viewModel = viewModel;
        synchronized( this ) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged( BindingVariables.viewModel );
        super.requestRebind();

    }

    @Override
    public void executeBindings(){

        long dirtyFlagsLocal = 0;
        synchronized( this ) {
            // Copying and clearing in one locked step means a change that arrives during the rest
            // of this method sets fresh bits for the next pass and is not lost.
            dirtyFlagsLocal = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener firstClickListener = this.firstClickListener;
        android.view.View.OnClickListener secondClickListener = this.secondClickListener;
        FilterViewModel2 viewModel = this.viewModel;
        androidx.databinding.ObservableField<com.rentetia.baselibrary.model.bean.CategoryInfoBean> categoryField = null;
        com.rentetia.baselibrary.model.bean.CategoryInfoBean categoryFieldGet = null;
        androidx.databinding.ObservableField<com.rentetia.baselibrary.model.bean.FilterPrintType> printTypeField = null;
        com.rentetia.baselibrary.model.bean.FilterPrintType printTypeFieldGet = null;
        java.lang.String categoryFieldCategoryInfoBeanName = null;
        boolean allPrint = false;
        boolean fdm = false;
        boolean cld = false;

        // 79 is 64 + 8 + 4 + 2 + 1, meaning any link of the chain or a full invalidation. A print
        // type change alone sets bit 1, so this block runs and the selections update, while the
        // name block masked by 78 is skipped.
        if((dirtyFlagsLocal & 79) != 0) {

            if(viewModel != null) {
                categoryField = viewModel.getCategoryField();
            }
            // Each link is registered again even when null, so the listeners follow the current
            // category and print type field and leave the old ones.
            updateRegistration( 2, categoryField );
            if(categoryField != null) {
                categoryFieldGet = categoryField.get();
            }
            updateRegistration( 1, categoryFieldGet );
            // 78 leaves out bit 1, so the name is read only when something above the print type
            // field changed.
            if((dirtyFlagsLocal & 78) != 0 && categoryFieldGet != null) {
                categoryFieldCategoryInfoBeanName = categoryFieldGet.name();
            }
            if(categoryFieldGet != null) {
                printTypeField = categoryFieldGet.getPrintType();
            }
            updateRegistration( 0, printTypeField );
            if(printTypeField != null) {
                printTypeFieldGet = printTypeField.get();
            }
            // If the chain is null at any link, printTypeFieldGet stays null and all three flags
            // are false, so no print button is selected.
            fdm = printTypeFieldGet == FilterPrintType.FDM;
            allPrint = printTypeFieldGet == FilterPrintType.ALL;
            cld = printTypeFieldGet == FilterPrintType.CLD;
        }
        if((dirtyFlagsLocal & 78) != 0) {
            TextViewBindingAdapter.setText( categoryNameTv, categoryFieldCategoryInfoBeanName );
        }
        if((dirtyFlagsLocal & 79) != 0) {
            ViewUtils.setViewSelected( allPrintTv, allPrint );
            ViewUtils.setViewSelected( fdmPrintTv, fdm );
            ViewUtils.setViewSelected( cldPrintTv, cld );
        }
        // Bit 64 is set only by invalidateAll and the initial flags, so the six ClickHandler
        // listeners are attached only on a full invalidation.
        if((dirtyFlagsLocal & 64) != 0) {
            allPrintTv.setOnClickListener( allPrintClickListener );
            fdmPrintTv.setOnClickListener( fdmClickListener );
            cldPrintTv.setOnClickListener( cldClickListener );
            allPriceTv.setOnClickListener( allPriceClickListener );
            freePriceTv.setOnClickListener( freeClickListener );
            payPriceTv.setOnClickListener( payClickListener );
        }
        // 96 is 64 + 32 and 80 is 64 + 16, so each action view is refreshed on its own setter or
        // on a full invalidation.
        if((dirtyFlagsLocal & 96) != 0) {
            secondActionView.setOnClickListener( secondClickListener );
        }
        if((dirtyFlagsLocal & 80) != 0) {
            firstActionView.setOnClickListener( firstClickListener );
        }

    }
}
