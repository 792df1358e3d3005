/*
 * Declares the data-binding base for the filter dialog layout. The constructor takes every view
 * the binding framework has already located and stores each in a public final field, so callers
 * read views directly instead of calling findViewById. Click listeners and the view model reach
 * the layout only through the three abstract setters, which a concrete subclass implements. An
 * instance is normally obtained through inflate, which routes to inflateWithComponent with the
 * default binding component.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.modulemodel.R;

/**
 * Binding base for the filter dialog layout. It holds the views, two click listeners and the view model.
 */
public abstract class FilterDialogBinding extends ViewDataBinding {
    /**
     * View fields are assigned once in the constructor and never reassigned; their declaration
     * order here does not match the constructor's parameter order.
     */
    public final ConstraintLayout rootLayout;
    public final AppCompatEditText endMoneyTv;
    public final CardView filterCard;
    public final NestedScrollView scrollView;
    public final RecyclerView filterList;
    public final ConstraintLayout bottomBar;
    public final AppCompatImageView applyActionIv;
    public final AppCompatTextView titleText;
    public final AppCompatTextView sortModelSortTv;
    public final AppCompatTextView resetText;
    public final AppCompatEditText priceInput;
    public final LinearLayout timeLi;
    public final AppCompatTextView timeTv;
    public final AppCompatTextView sortModelPriceTv;
    public final AppCompatTextView sortModelSingleTv;
    public final AppCompatEditText endTv;
    public final AppCompatTextView sourceOriginTv;
    public final AppCompatTextView sourceCreateTv;
    public final AppCompatTextView sourceShareTv;
    public final AppCompatTextView sourceAllTv;
    public final AppCompatTextView mModelAppcompattextview4;
    public final AppCompatTextView mModelAppcompattextview5;
    public final Group mModelGroup;
    public final Group mModelGroup3;
    public final AppCompatTextView publicAllTv;
    public final AppCompatTextView publicTv;
    public final AppCompatTextView secretTv;
    public final AppCompatTextView mModelSortmodelpricetv2;
    public final AppCompatTextView mModelSortmodelsingletv2;
    public final AppCompatTextView mModelSortmodelsorttv2;
    public final AppCompatTextView categoryNameTv;
    public final AppCompatTextView resetActionTv;
    public final AppCompatTextView priceAllTv;
    public final AppCompatTextView priceFreeTv;
    public final LinearLayout priceRangeLayout;
    public final AppCompatTextView pricePayTv;
    public final RecyclerView sortRecycle;
    public final AppCompatEditText startTv;
    /**
     * Unlike the view fields, these three are mutable and start as null, so code that reads them
     * before a setter runs gets null.
     */
    public View.OnClickListener resetClickListener;
    public View.OnClickListener applyClickListener;
    public FilterViewModel2 viewModel;

    /**
     * Views arrive by position, so the argument order in every caller must match this signature
     * exactly; swapping two views of the same type compiles but binds the wrong widget. For
     * example, endMoneyTv, endTv, priceInput and startTv are all AppCompatEditText, so mixing them
     * up produces no error.
     */
    public FilterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout bottomBar, AppCompatEditText endMoneyTv, AppCompatEditText endTv, AppCompatTextView sourceOriginTv, AppCompatTextView sourceCreateTv, AppCompatTextView sourceShareTv, AppCompatTextView sourceAllTv, AppCompatTextView mModelAppcompattextview4, AppCompatTextView mModelAppcompattextview5, CardView filterCard, Group mModelGroup, Group mModelGroup3, NestedScrollView scrollView, AppCompatTextView publicAllTv, AppCompatTextView publicTv, AppCompatTextView secretTv, AppCompatTextView mModelSortmodelpricetv2, AppCompatTextView mModelSortmodelsingletv2, AppCompatTextView mModelSortmodelsorttv2, RecyclerView filterList, ConstraintLayout rootLayout, AppCompatTextView categoryNameTv, AppCompatImageView applyActionIv, AppCompatTextView resetActionTv, AppCompatTextView priceAllTv, AppCompatTextView priceFreeTv, LinearLayout priceRangeLayout, AppCompatTextView pricePayTv, AppCompatTextView sortModelPriceTv, AppCompatTextView resetText, AppCompatTextView sortModelSingleTv, AppCompatTextView sortModelSortTv, AppCompatTextView titleText, RecyclerView sortRecycle, AppCompatEditText priceInput, AppCompatEditText startTv, LinearLayout timeLi, AppCompatTextView timeTv) {
        // The base constructor gets the binding component, root view and the number of observable
        // local fields before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBar = bottomBar;
        this.endMoneyTv = endMoneyTv;
        this.endTv = endTv;
        this.sourceOriginTv = sourceOriginTv;
        this.sourceCreateTv = sourceCreateTv;
        this.sourceShareTv = sourceShareTv;
        this.sourceAllTv = sourceAllTv;
        this.mModelAppcompattextview4 = mModelAppcompattextview4;
        this.mModelAppcompattextview5 = mModelAppcompattextview5;
        this.filterCard = filterCard;
        this.mModelGroup = mModelGroup;
        this.mModelGroup3 = mModelGroup3;
        this.scrollView = scrollView;
        this.publicAllTv = publicAllTv;
        this.publicTv = publicTv;
        this.secretTv = secretTv;
        this.mModelSortmodelpricetv2 = mModelSortmodelpricetv2;
        this.mModelSortmodelsingletv2 = mModelSortmodelsingletv2;
        this.mModelSortmodelsorttv2 = mModelSortmodelsorttv2;
        this.filterList = filterList;
        this.rootLayout = rootLayout;
        this.categoryNameTv = categoryNameTv;
        this.applyActionIv = applyActionIv;
        this.resetActionTv = resetActionTv;
        this.priceAllTv = priceAllTv;
        this.priceFreeTv = priceFreeTv;
        this.priceRangeLayout = priceRangeLayout;
        this.pricePayTv = pricePayTv;
        this.sortModelPriceTv = sortModelPriceTv;
        this.resetText = resetText;
        this.sortModelSingleTv = sortModelSingleTv;
        this.sortModelSortTv = sortModelSortTv;
        this.titleText = titleText;
        this.sortRecycle = sortRecycle;
        this.priceInput = priceInput;
        this.startTv = startTv;
        this.timeLi = timeLi;
        this.timeTv = timeTv;
    }

    /**
     * Implemented by the concrete binding, which decides which view receives the reset listener;
     * the parameter is a reference, so null can be passed.
     */
    public abstract void setResetClickListener(View.OnClickListener listener);

    /**
     * Counterpart of the reset setter for the apply action.
     */
    public abstract void setApplyClickListener(View.OnClickListener listener);

    /**
     * Hands the FilterViewModel2 to the concrete binding; what it binds from the model is defined
     * there.
     */
    public abstract void setViewModel(FilterViewModel2 viewModel);

    /**
     * Deprecated path that takes an explicit binding component; the result is cast, so it throws
     * ClassCastException if the layout resolves to a binding of another type.
     */
    @Deprecated
    public static FilterDialogBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        // A null parent with attachToParent false inflates a detached root, so the caller must add
        // it to a window or container.
        return (FilterDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.m_model_dialog_filter_work, null, false, component);
    }

    /**
     * Uses DataBindingUtil's default component, which is null unless the app has set one through
     * setDefaultComponent.
     */
    public static FilterDialogBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
}
