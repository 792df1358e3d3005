package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.modulemodel.R;

/**
 * Binding base for the filter dialog layout. It holds fifteen final views and two click listeners.
 */
public abstract class FilterDialogBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatEditText searchInput;
    public final CardView filterCard;
    public final NestedScrollView scrollView;
    public final RecyclerView filterList;
    public final ConstraintLayout bottomBar;
    public final AppCompatImageView closeIcon;
    public final AppCompatTextView titleText;
    public final AppCompatTextView confirmText;
    public final AppCompatTextView resetText;
    public final AppCompatEditText priceInput;
    public final LinearLayout tagContainer;
    public final AppCompatTextView summaryText;
    public final AppCompatTextView hintText;
    public final AppCompatTextView emptyText;
    /**
     * Both listeners are null until their setters run.
     */
    public View.OnClickListener onResetClickListener;
    public View.OnClickListener onConfirmClickListener;

    /**
     * Arguments are assigned to fields by position. Several parameters share a type
     * (ConstraintLayout, AppCompatEditText, AppCompatTextView), so swapping two still compiles but
     * binds the wrong views.
     */
    public FilterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootLayout, AppCompatEditText searchInput, CardView filterCard, NestedScrollView scrollView, RecyclerView filterList, ConstraintLayout bottomBar, AppCompatImageView closeIcon, AppCompatTextView titleText, AppCompatTextView confirmText, AppCompatTextView resetText, AppCompatEditText priceInput, LinearLayout tagContainer, AppCompatTextView summaryText, AppCompatTextView hintText, AppCompatTextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.searchInput = searchInput;
        this.filterCard = filterCard;
        this.scrollView = scrollView;
        this.filterList = filterList;
        this.bottomBar = bottomBar;
        this.closeIcon = closeIcon;
        this.titleText = titleText;
        this.confirmText = confirmText;
        this.resetText = resetText;
        this.priceInput = priceInput;
        this.tagContainer = tagContainer;
        this.summaryText = summaryText;
        this.hintText = hintText;
        this.emptyText = emptyText;
    }

    public abstract void setOnResetClickListener(View.OnClickListener listener);

    public abstract void setOnConfirmClickListener(View.OnClickListener listener);

    @Deprecated
    public static FilterDialogBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        return (FilterDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.m_model_dialog_filter_work, null, false, component);
    }

    public static FilterDialogBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component for inflation.
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }
}
