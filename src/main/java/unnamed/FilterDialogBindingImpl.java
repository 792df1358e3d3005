/*
 * Keeps the filter dialog views in step with a FilterViewModel2 through dirty bits. Setters and
 * observable callbacks OR bits into mDirtyFlags and ask for a rebind. executeBindings takes and
 * clears those bits, then walks view model, category field, category info and its four type
 * fields, re-registering each observable in its slot so later changes return through
 * onFieldChange. It updates only the views whose masks match. onClick turns listener ids into
 * select calls on the view model. Setters, callbacks and executeBindings touch mDirtyFlags only
 * inside synchronized (this).
 */
package unnamed;

import androidx.databinding.DataBindingComponent;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.model.bean.CategoryInfoBean;
import com.rentetia.baselibrary.model.bean.FilterPriceType;
import com.rentetia.baselibrary.model.bean.FilterPublicType;
import com.rentetia.baselibrary.model.bean.FilterSourceType;
import com.rentetia.baselibrary.model.bean.FilterStatusType;

/**
 * Binds the filter dialog views to a FilterViewModel2. The current price, public, source and status
 * choices decide which text views are selected, enabled or visible. Clicks write the chosen value
 * back to the view model.
 */
public class FilterDialogBindingImpl extends FilterDialogBinding implements ClickHandler.OnClickListener {

    /**
     * Null: mapBindings is told this layout has no included layouts to bind.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no binding expression to their slot in the bindings array. Slots 0
     * to 14 hold the 15 views cleared of tags in the constructor, and these 23 entries fill slots
     * 15 to 37.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint, 15);
        sViewsWithIds.put(R.id.sortModelTitleTv, 16);
        sViewsWithIds.put(R.id.m_model_nestedscrollview2, 17);
        sViewsWithIds.put(R.id.timeTv, 18);
        sViewsWithIds.put(R.id.timeLi, 19);
        sViewsWithIds.put(R.id.startTv, 20);
        sViewsWithIds.put(R.id.endTv, 21);
        sViewsWithIds.put(R.id.sortModelPriceTv, 22);
        sViewsWithIds.put(R.id.m_model_sortmodelpricetv2, 23);
        sViewsWithIds.put(R.id.sortModelSingleTv, 24);
        sViewsWithIds.put(R.id.m_model_sortmodelsingletv2, 25);
        sViewsWithIds.put(R.id.startMoneyTv, 26);
        sViewsWithIds.put(R.id.endMoneyTv, 27);
        sViewsWithIds.put(R.id.sortModelSortTv, 28);
        sViewsWithIds.put(R.id.m_model_sortmodelsorttv2, 29);
        sViewsWithIds.put(R.id.sortRecycle, 30);
        sViewsWithIds.put(R.id.m_model_appcompattextview5, 31);
        sViewsWithIds.put(R.id.recycle, 32);
        sViewsWithIds.put(R.id.m_model_appcompattextview4, 33);
        sViewsWithIds.put(R.id.m_model_group, 34);
        sViewsWithIds.put(R.id.m_model_group3, 35);
        sViewsWithIds.put(R.id.m_model_cardview, 36);
        sViewsWithIds.put(R.id.sortModelResetTv, 37);
    }

    /**
     * One ClickHandler per filter option, each routing back to onClick on this binding with its
     * own id.
     */
    public final View.OnClickListener mClickListener6;
    public final View.OnClickListener mClickListener7;
    public final View.OnClickListener mClickListener4;
    public final View.OnClickListener mClickListener5;
    public final View.OnClickListener mClickListener2;
    public final View.OnClickListener mClickListener10;
    public final View.OnClickListener mClickListener3;
    public final View.OnClickListener mClickListener8;
    public final View.OnClickListener mClickListener1;
    public final View.OnClickListener mClickListener9;
    /**
     * Bits: 0x1 status field, 0x2 price field, 0x4 category info, 0x8 category field, 0x10 view
     * model, 0x20 public field, 0x40 source field, 0x80 reset listener, 0x100 apply listener,
     * 0x200 full rebind. Every bit starts set, so hasPendingBindings() reports pending work before invalidateAll() runs.
     */
    public long mDirtyFlags = -1L;

    public FilterDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 38 slots: 15 tagged views at 0 to 14 plus 23 id-mapped views at 15 to 37. The other
        // constructor casts each one by index.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    public FilterDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, 0 to 6, that G dispatches on and that executeBindings() fills
        // through U.
        super(bindingComponent, root, 7
                , (ConstraintLayout) bindings[15]
                , (AppCompatEditText) bindings[27]
                , (AppCompatEditText) bindings[21]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[12]
                , (AppCompatTextView) bindings[4]
                , (AppCompatTextView) bindings[33]
                , (AppCompatTextView) bindings[31]
                , (CardView) bindings[36]
                , (Group) bindings[34]
                , (Group) bindings[35]
                , (NestedScrollView) bindings[17]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[23]
                , (AppCompatTextView) bindings[25]
                , (AppCompatTextView) bindings[29]
                , (RecyclerView) bindings[32]
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[13]
                , (AppCompatImageView) bindings[1]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[2]
                , (AppCompatTextView) bindings[6]
                , (LinearLayout) bindings[10]
                , (AppCompatTextView) bindings[9]
                , (AppCompatTextView) bindings[22]
                , (AppCompatTextView) bindings[37]
                , (AppCompatTextView) bindings[24]
                , (AppCompatTextView) bindings[28]
                , (AppCompatTextView) bindings[16]
                , (RecyclerView) bindings[30]
                , (AppCompatEditText) bindings[26]
                , (AppCompatEditText) bindings[20]
                , (LinearLayout) bindings[19]
                , (AppCompatTextView) bindings[18]
                );
        // Removes the tags of the 15 views in slots 0 to 14, leaving them null.
        this.sourceOriginTv.setTag(null);
        this.sourceCreateTv.setTag(null);
        this.sourceShareTv.setTag(null);
        this.sourceAllTv.setTag(null);
        this.publicAllTv.setTag(null);
        this.publicTv.setTag(null);
        this.secretTv.setTag(null);
        this.rootLayout.setTag(null);
        this.categoryNameTv.setTag(null);
        this.applyActionIv.setTag(null);
        this.resetActionTv.setTag(null);
        this.priceAllTv.setTag(null);
        this.priceFreeTv.setTag(null);
        this.priceRangeLayout.setTag(null);
        this.pricePayTv.setTag(null);
        // Records this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Ids 1 to 10 select the branch in onClick. executeBindings() attaches each listener to the view
        // whose choice that branch writes.
        this.mClickListener6 = new ClickHandler(this, 6);
        this.mClickListener7 = new ClickHandler(this, 7);
        this.mClickListener4 = new ClickHandler(this, 4);
        this.mClickListener5 = new ClickHandler(this, 5);
        this.mClickListener2 = new ClickHandler(this, 2);
        this.mClickListener10 = new ClickHandler(this, 10);
        this.mClickListener3 = new ClickHandler(this, 3);
        this.mClickListener8 = new ClickHandler(this, 8);
        this.mClickListener1 = new ClickHandler(this, 1);
        this.mClickListener9 = new ClickHandler(this, 9);
        // invalidateAll() comes after the listener assignments because the 0x200 pass it marks attaches these
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so bits set on another thread are seen.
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
            // Every mask tested in executeBindings() includes 0x200, so this one bit makes each branch run.
            mDirtyFlags = 0x200L;
        }
        // Called outside the lock. requestRebind schedules a later executeBindings pass, and bits
        // set before that pass runs are handled together.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and slot n sets bit 1 << n. For
        // example, slot 5, the public type field, sets 0x20, and slot 4, the view model, sets
        // 0x10. An unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeStatusTypeField((ObservableField) object, fieldId);
            case 1 :
                return onChangePriceSortField((ObservableField) object, fieldId);
            case 2 :
                return onChangeCategoryInfo((CategoryInfoBean) object, fieldId);
            case 3 :
                return onChangeCategoryField((ObservableField) object, fieldId);
            case 4 :
                return onChangeViewModel((FilterViewModel2) object, fieldId);
            case 5 :
                return onChangePublicTypeField((ObservableField) object, fieldId);
            case 6 :
                return onChangeSourceTypeField((ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Marks the bit only for BR._all, the id reported when the whole observed object changes,
     * which is what ObservableField.set sends. A notice for one named property returns false. The
     * six handlers below follow the same rule, each with its own bit.
     */
    public final boolean onChangeStatusTypeField(ObservableField<FilterStatusType> StatusTypeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePriceSortField(ObservableField<FilterPriceType> priceSortField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryInfo(CategoryInfoBean CategoryInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryField(ObservableField<CategoryInfoBean> categoryField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(FilterViewModel2 ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangePublicTypeField(ObservableField<FilterPublicType> PublicTypeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSourceTypeField(ObservableField<FilterSourceType> SourceTypeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any other variable id, telling the caller this layout has no such
        // variable.
        boolean variableSet = true;
        if (BR.resetClickListener == variableId) {
            setResetClickListener((View.OnClickListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((FilterViewModel2) variable);
        }
        else if (BR.applyClickListener == variableId) {
            setApplyClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setResetClickListener(View.OnClickListener ResetClickListener) {
        this.resetClickListener = ResetClickListener;
        synchronized (this) {
            // 0x80 lies outside the 0x27f mask, so the next pass reattaches resetActionTv's
            // listener without re-reading the view model.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.resetClickListener);
        super.requestRebind();
    }
    public void setViewModel(FilterViewModel2 ViewModel) {
        // Moves slot 4 from the old view model to this one, so the old one's notices no longer
        // reach onFieldChange. A null view model leaves slot 4 unregistered.
        updateRegistration(4, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public void setApplyClickListener(View.OnClickListener ApplyClickListener) {
        this.applyClickListener = ApplyClickListener;
        synchronized (this) {
            // 0x100 drives only the applyActionIv block, whose mask is 0x300.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.applyClickListener);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits together under the lock means bits set on another thread
        // during this pass survive for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once here. 0x80 and 0x100 only decide whether they are reapplied, so a full pass
        // applies both even when they are null.
        View.OnClickListener resetClickListener = this.resetClickListener;
        View.OnClickListener applyClickListener = this.applyClickListener;
        ColorStateList StatusTextColor = null;
        boolean SourceAll = false;
        boolean StatusSortTextEnable = false;
        boolean SortStatusTextSelected = false;
        boolean PublicSecret = false;
        boolean PublicAll = false;
        int PriceSortTextVisible = 0;
        FilterViewModel2 viewModel = this.viewModel;
        ObservableField<CategoryInfoBean> categoryField = null;
        CategoryInfoBean categoryInfo = null;
        ObservableField<FilterStatusType> StatusTypeField = null;
        FilterStatusType StatusType = null;
        ObservableField<FilterPriceType> PriceSortTypeField = null;
        FilterPriceType PriceSortType = null;
        boolean SortPriceOneSelect = false;
        boolean SortPriceTwoSelected = false;
        boolean SortPriceThreeSelected = false;
        ObservableField<FilterPublicType> PublicTypeField = null;
        FilterPublicType PublicType = null;
        ObservableField<FilterSourceType> SourceTypeField = null;
        FilterSourceType SourceType = null;
        String CategoryName = null;
        boolean SourceShare = false;
        boolean SourceCreate = false;
        boolean PublicPublic = false;
        boolean SourceOrigin = false;

        // 0x27f is 0x200 plus the seven observable bits 0x1 to 0x40. It leaves out 0x80 and 0x100,
        // so a pass caused only by a listener setter skips this whole walk.
        if ((dirtyFlags & 0x27fL) != 0) {


                // With no view model every read below stays null. No option is selected,
                // priceRangeLayout becomes GONE, the category name is null, and secretTv is
                // disabled with the grey colour, because null is not ALL.
                if (viewModel != null) {
                    // read viewModel.getCategoryField()
                    categoryField = viewModel.getCategoryField();
                }
            // Registered even when null, which drops the listener on any earlier category field,
            // so slot 3 follows the field read in this pass.
            updateRegistration(3, categoryField);


                if (categoryField != null) {
                    // read categoryField.get()
                    categoryInfo = categoryField.get();
                }
            // Slot 2 watches the bean itself. Its bit 0x4 appears in every category-dependent mask
            // below, so an _all notice from the bean reruns all of them.
            updateRegistration(2, categoryInfo);


            // 0x21d is 0x200, 0x10, 0x8 and 0x4 plus the status bit 0x1. It covers anything on the
            // path to the status value, but not a price, public or source change.
            if ((dirtyFlags & 0x21dL) != 0) {

                        if (categoryInfo != null) {
                            // read categoryInfo.getStatusType()
                            StatusTypeField = categoryInfo.getStatusType();
                        }
                // Slot 0 tracks the status field of the bean just read, so choosing a different
                // category info switches which status field is watched. Slots 1, 5 and 6 below
                // work the same way.
                updateRegistration(0, StatusTypeField);


                        if (StatusTypeField != null) {
                            // read statusTypeField.get()
                            StatusType = StatusTypeField.get();
                        }


                // secretTv is enabled only for ALL. Another status, or none read, disables it.
                StatusSortTextEnable = StatusType == FilterStatusType.ALL;
                if((dirtyFlags & 0x21dL) != 0) {
                    if(StatusSortTextEnable) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x800L;
                    }
                }


                    // read statusType != FilterStatusType.ALL
                SortStatusTextSelected = StatusType != FilterStatusType.ALL;
            }
            // 0x21e uses the price bit 0x2 in place of the status bit. The public (0x23c), name
            // (0x21c) and source (0x25c) blocks below use 0x20, no type bit, and 0x40 in its
            // place.
            if ((dirtyFlags & 0x21eL) != 0) {

                        if (categoryInfo != null) {
                            // read categoryInfo.getPriceSortType()
                            PriceSortTypeField = categoryInfo.getPriceSortType();
                        }
                updateRegistration(1, PriceSortTypeField);


                        if (PriceSortTypeField != null) {
                            // read priceSortTypeField.get()
                            PriceSortType = PriceSortTypeField.get();
                        }


                // Only PAY shows priceRangeLayout. ALL or FREE selects its own option and hides
                // the range with GONE.
                SortPriceOneSelect = PriceSortType == FilterPriceType.PAY;


                    // read priceSortType == FilterPriceType.ALL
                SortPriceTwoSelected = PriceSortType == FilterPriceType.ALL;
                SortPriceThreeSelected = PriceSortType == FilterPriceType.FREE;
                if((dirtyFlags & 0x21eL) != 0) {
                    if(SortPriceOneSelect) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }


                    // read sortPriceOneSelect ? View.VISIBLE : View.GONE
                PriceSortTextVisible = SortPriceOneSelect ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x23cL) != 0) {

                        if (categoryInfo != null) {
                            // read categoryInfo.getPublicType()
                            PublicTypeField = categoryInfo.getPublicType();
                        }
                updateRegistration(5, PublicTypeField);


                        if (PublicTypeField != null) {
                            // read publicTypeField.get()
                            PublicType = PublicTypeField.get();
                        }


                // Null or an unmatched value leaves all three public flags false, so no public
                // option is shown selected.
                PublicAll = PublicType == FilterPublicType.ALL;
                PublicPublic = PublicType == FilterPublicType.Public;
                PublicSecret = PublicType == FilterPublicType.SECRET;
            }
            // The name has no observable of its own, so only the path bits 0x4, 0x8, 0x10 and
            // 0x200 refresh it.
            if ((dirtyFlags & 0x21cL) != 0) {

                        if (categoryInfo != null) {
                            // read categoryInfo.name()
                            CategoryName = categoryInfo.name();
                        }
            }
            if ((dirtyFlags & 0x25cL) != 0) {

                        if (categoryInfo != null) {
                            // read categoryInfo.getSourceType()
                            SourceTypeField = categoryInfo.getSourceType();
                        }
                updateRegistration(6, SourceTypeField);


                        if (SourceTypeField != null) {
                            // read sourceTypeField.get()
                            SourceType = SourceTypeField.get();
                        }


                // Null or an unmatched source leaves all four flags false, so no source option is
                // shown selected.
                SourceAll = SourceType == FilterSourceType.ALL;
                SourceShare = SourceType == FilterSourceType.SHARE;
                SourceOrigin = SourceType == FilterSourceType.ORIGN;
                SourceCreate = SourceType == FilterSourceType.CREATE;
            }
        }
        // 0x21d is a subset of 0x27f, so SortStatusTextSelected has been computed whenever this
        // runs.
        if ((dirtyFlags & 0x21dL) != 0) {
            // grey text when a status other than ALL is chosen, selector colour otherwise
            StatusTextColor = ContextCompat.getColorStateList(getRoot().getContext(),
                    SortStatusTextSelected ? R.color.cCCCCCC : R.drawable.m_model_selector_color_filter);
        }
        // 0x300 is 0x200 or 0x100. The apply listener is set on a full pass or after
        // setApplyClickListener, including when it is set to null.
        if ((dirtyFlags & 0x300L) != 0) {

            this.applyActionIv.setOnClickListener(applyClickListener);
        }
        // These listeners are final, so they are attached only on the full rebind. Each id matches
        // the onClick case for the view's choice; for example, 10 on sourceShareTv sets
        // SHARE.
        if ((dirtyFlags & 0x200L) != 0) {

            this.sourceOriginTv.setOnClickListener(mClickListener4);
            this.sourceCreateTv.setOnClickListener(mClickListener7);
            this.sourceShareTv.setOnClickListener(mClickListener10);
            this.sourceAllTv.setOnClickListener(mClickListener3);
            this.publicAllTv.setOnClickListener(mClickListener2);
            this.publicTv.setOnClickListener(mClickListener6);
            this.secretTv.setOnClickListener(mClickListener9);
            this.priceAllTv.setOnClickListener(mClickListener1);
            this.priceFreeTv.setOnClickListener(mClickListener5);
            this.pricePayTv.setOnClickListener(mClickListener8);
        }
        if ((dirtyFlags & 0x25cL) != 0) {

            ViewUtils.setViewSelected(this.sourceOriginTv, SourceOrigin);
            ViewUtils.setViewSelected(this.sourceCreateTv, SourceCreate);
            ViewUtils.setViewSelected(this.sourceShareTv, SourceShare);
            ViewUtils.setViewSelected(this.sourceAllTv, SourceAll);
        }
        if ((dirtyFlags & 0x23cL) != 0) {

            ViewUtils.setViewSelected(this.publicAllTv, PublicAll);
            ViewUtils.setViewSelected(this.publicTv, PublicPublic);
            ViewUtils.setViewSelected(this.secretTv, PublicSecret);
        }
        // 0x280 is the full pass or setResetClickListener.
        if ((dirtyFlags & 0x280L) != 0) {

            this.resetActionTv.setOnClickListener(resetClickListener);
        }
        // Uses the StatusTextColor resolved above under the same mask, so enabled state and colour
        // always change together.
        if ((dirtyFlags & 0x21dL) != 0) {

            this.secretTv.setEnabled(StatusSortTextEnable);
            this.secretTv.setTextColor(StatusTextColor);
        }
        // With PAY, for example, pricePayTv is selected and priceRangeLayout is VISIBLE, while
        // priceAllTv and priceFreeTv are not selected.
        if ((dirtyFlags & 0x21eL) != 0) {

            ViewUtils.setViewSelected(this.priceAllTv, SortPriceTwoSelected);
            ViewUtils.setViewSelected(this.priceFreeTv, SortPriceThreeSelected);
            this.priceRangeLayout.setVisibility(PriceSortTextVisible);
            ViewUtils.setViewSelected(this.pricePayTv, SortPriceOneSelect);
        }
        // CategoryName is null when no category info was read in this pass.
        if ((dirtyFlags & 0x21cL) != 0) {

            TextViewBindingAdapters.setTextIfChanged(this.categoryNameTv, CategoryName);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each case reads viewModel when the click arrives and does nothing while it is null, so
        // clicks before setViewModel are dropped. An id outside 1 to 10 matches no case. No view
        // is changed here; a new selection appears only through a later binding pass.
        switch(sourceId) {
            case 1: {
                FilterViewModel2 viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectPriceType(FilterPriceType.ALL);
                }
                break;
            }
            case 2: {
                FilterViewModel2 viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectPublicType(FilterPublicType.ALL);
                }
                break;
            }
            case 3: {
                FilterViewModel2 viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectSourceType(FilterSourceType.ALL);
                }
                break;
            }
            case 4: {
                FilterViewModel2 viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectSourceType(FilterSourceType.ORIGN);
                }
                break;
            }
            case 5: {
                FilterViewModel2 viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectPriceType(FilterPriceType.FREE);
                }
                break;
            }
            case 6: {
                FilterViewModel2 viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectPublicType(FilterPublicType.Public);
                }
                break;
            }
            case 7: {
                FilterViewModel2 viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectSourceType(FilterSourceType.CREATE);
                }
                break;
            }
            case 8: {
                FilterViewModel2 viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectPriceType(FilterPriceType.PAY);
                }
                break;
            }
            case 9: {
                FilterViewModel2 viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectPublicType(FilterPublicType.SECRET);
                }
                break;
            }
            case 10: {
                FilterViewModel2 viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.selectSourceType(FilterSourceType.SHARE);
                }
                break;
            }
        }
    }
}
