/*
 * Declares the views and two click-listener fields of a dialog layout, and creates instances by
 * inflating that layout through the data binding library. The constructor assigns every view field
 * once, and a concrete subclass supplies the two listener setters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.rentetia.modulemodel.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public abstract class ModelDialogCategorySwitchBinding extends ViewDataBinding {

    /**
     * Both listener fields may be null. The abstract setters below take parameters with the same
     * names, and storing the listeners and wiring them to views is left to the subclass.
     */
    @Nullable
    public View.OnClickListener onSwitchClickListener;
    @Nullable
    public View.OnClickListener onCategoryClickListener;
    @NonNull
    public final QMUIRoundLinearLayout rootLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView clearIv;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconRight;
    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText mModelDialogEtTag;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerViewSearch;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView closeIcon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    /**
     * _localFieldCount is passed on to ViewDataBinding and fixes how many observable local fields
     * the subclass can track.
     */
    public ModelDialogCategorySwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,        QMUIRoundLinearLayout rootLayout,
        androidx.constraintlayout.widget.ConstraintLayout container,
        androidx.appcompat.widget.AppCompatImageView clearIv,
        androidx.appcompat.widget.AppCompatImageView iconRight,
        androidx.appcompat.widget.AppCompatEditText mModelDialogEtTag,
        androidx.recyclerview.widget.RecyclerView recyclerView,
        androidx.recyclerview.widget.RecyclerView recyclerViewSearch,
        androidx.appcompat.widget.AppCompatImageView closeIcon,
        androidx.appcompat.widget.AppCompatTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.container = container;
        this.clearIv = clearIv;
        this.iconRight = iconRight;
        this.mModelDialogEtTag = mModelDialogEtTag;
        this.recyclerView = recyclerView;
        this.recyclerViewSearch = recyclerViewSearch;
        this.closeIcon = closeIcon;
        this.titleText = titleText;
    }

    public abstract void setCloseClick(@Nullable android.view.View.OnClickListener onSwitchClickListener);

    public abstract void setConfirmClick(@Nullable android.view.View.OnClickListener onCategoryClickListener);

    @NonNull
    public static ModelDialogCategorySwitchBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ModelDialogCategorySwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object __bindingComponent) {
        // Inflates with a null parent and attachToParent set to false. The returned root has no
        // parent, so the caller must attach it, for example as a dialog's content view. The cast
        // only succeeds if the layout resolves to a subclass of this type.
        return (ModelDialogCategorySwitchBinding)ViewDataBinding.inflateInternal(
                inflater, R.layout.m_model_dialog_category_switch, null, false, __bindingComponent);
    }
}
