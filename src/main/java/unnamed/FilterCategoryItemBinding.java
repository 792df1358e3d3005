/*
 * Binds one filter category item to a single text view. It shows the item's name and marks the
 * view selected when the item id equals the value of the view model's current category status
 * type. When the category's public type is SECRET, it disables the view and greys the text unless
 * the item is the ALL status. A click passes the item id to the view model's selectCategory. Each
 * observed source and setter ORs a bit into dirtyFlags and requests a rebind, and executeBindings
 * takes and clears those bits, then updates only the view properties they affect.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;

import android.content.res.ColorStateList;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.model.bean.CategoryInfoBean;
import com.rentetia.baselibrary.model.bean.CommonItemBean;
import com.rentetia.baselibrary.model.bean.FilterPublicType;
import com.rentetia.baselibrary.model.bean.FilterStatusType;

public class FilterCategoryItemBinding extends BaseFilterBinding implements ClickHandler.OnClickListener {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    public static final SparseIntArray sViewsWithIds = null;

    public final AppCompatTextView categoryView;
    public final View.OnClickListener clickListener;
    /**
     * One bit per source: 0x1 status type field, 0x2 category field, 0x4 category bean, 0x8 public
     * type field, 0x10 view model, 0x20 item and 0x40 full invalidation. Bits 0x80 to 0x400 exist
     * only inside executeBindings to pick a branch. The field starts with every bit set, and
     * invalidateAll replaces that with 0x40, which each mask in executeBindings includes.
     */
    public long dirtyFlags = -1L;

    /**
     * Only a whole-object notification (BR._all) marks the view model dirty, using the same bit as
     * setViewModel. Any other field id returns false, so it triggers no rebind.
     */
    private boolean onChangeViewModel(FilterViewModel2 viewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeCategoryField(ObservableField<CategoryInfoBean> categoryField, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeCategoryBean(CategoryInfoBean categoryBean, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }


    /**
     * Local ids match the updateRegistration calls: 0 status type field, 1 category field, 2
     * category bean, 3 public type field, 4 view model. An unknown id reports no change.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFilterStatusType((ObservableField<FilterStatusType>) object, fieldId);
            case 1:
                return onChangeCategoryField((ObservableField<CategoryInfoBean>) object, fieldId);
            case 2:
                return onChangeCategoryBean((CategoryInfoBean) object, fieldId);
            case 3:
                return onChangeFilterPublicType((ObservableField<FilterPublicType>) object, fieldId);
            case 4:
                return onChangeViewModel((FilterViewModel2) object, fieldId);
        }
        return false;
    }

    /**
     * Returns false for any variable id other than item or viewModel, so the caller can tell that
     * the variable was not taken.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((CommonItemBean) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((FilterViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(CommonItemBean Item) {
        this.item = Item;
        synchronized (this) {
            // The item is not observable, so setting it is the only way its bit 0x20 gets set.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FilterViewModel2 ViewModel) {
        // Registering under id 4 before the field is stored means later notifications from this
        // view model reach onFieldChange as case 4.
        updateRegistration(4, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Reads item and view model when the click happens, not when binding ran. If either is null,
     * the click does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        final CommonItemBean viewModelItem = this.item;
        final FilterViewModel2 viewModelViewModel = this.viewModel;
        if (viewModelViewModel != null) {
            if (viewModelItem != null) {
                viewModelViewModel.selectCategory(viewModelItem.getId());
            }
        }
    }

    public FilterCategoryItemBinding(DataBindingComponent bindingComponent, View root) {
        // Maps one view, the root text view, which becomes bindings[0].
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, sViewsWithIds));
    }

    public FilterCategoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of local observable ids, 0 to 4, used by onFieldChange.
        super(bindingComponent, root, 5);
        this.categoryView = (AppCompatTextView) bindings[0];
        this.categoryView.setTag(null);
        setRootTag(root);

        // Source id 1 comes back to onClick as sourceId. onClick ignores it because this binding
        // has only one clickable view.
        this.clickListener = new ClickHandler(this, 1);
        // Schedules the first full binding, which also attaches the click listener under bit 0x40.
        invalidateAll();
    }

    public final boolean onChangeFilterPublicType(ObservableField<FilterPublicType> filterPublicType, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    public final boolean onChangeFilterStatusType(ObservableField<FilterStatusType> filterStatusType, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means any change made while binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CommonItemBean item = this.item;
        FilterViewModel2 viewModel = this.viewModel;
        // 0x77 covers every source except the public type field, which means all inputs to the
        // selected state.
        long dirtySelection = dirtyFlags & 0x77L;
        FilterPublicType publicType = null;
        ColorStateList textColor = null;
        java.lang.String itemName;
        int itemId;

        // itemName is read only when item or invalidation bits (0x60) are set. itemId falls back
        // to 0 for a null item.
        if (dirtySelection != 0) {
            // read item.name
            itemName = ((dirtyFlags & 0x60L) != 0 && item != null) ? item.getName() : null;
            // read item.id
            if (item != null) {
                itemId = item.getId();
            } else {
                itemId = 0;
            }
        } else {
            itemName = null;
            itemId = 0;
        }

        boolean selected;
        boolean enabled;
        boolean isSecret;
        if ((dirtyFlags & 0x7fL) != 0) {
            // read viewModel.category
            ObservableField<CategoryInfoBean> category = viewModel != null ? viewModel.getCategory() : null;
            // Registration is renewed on each pass so the observer follows whichever category
            // object the view model currently holds.
            updateRegistration(1, category);
            // read viewModel.category.get()
            CategoryInfoBean categoryBean = category != null ? category.get() : null;
            // The bean itself is observed under id 2, so replacing its inner fields also triggers
            // a rebind.
            updateRegistration(2, categoryBean);

            if (dirtySelection != 0) {
                // read viewModel.category.get().statusType
                ObservableField<FilterStatusType> filterStatusType = categoryBean != null ? categoryBean.getStatusType() : null;
                // Example: a status value of 3 and an item id of 3 select the view. A missing
                // status type counts as 0, so it selects an item whose id is 0.
                updateRegistration(0, filterStatusType);
                // read viewModel.category.get().statusType.get()
                FilterStatusType filterStatusTypeGetV = filterStatusType != null ? filterStatusType.get() : null;
                // the item is selected when its id equals the current status value
                selected = (filterStatusTypeGetV != null ? filterStatusTypeGetV.getV() : 0) == itemId;
            } else {
                selected = false;
            }

            // 0x7e is every source except the status type, which means all inputs to the enabled
            // state and the text colour.
            long dirtyPublicType = dirtyFlags & 0x7eL;
            if (dirtyPublicType != 0) {
                // read viewModel.category.get().publicType
                ObservableField<FilterPublicType> publicTypeField = categoryBean != null ? categoryBean.getPublicType() : null;
                updateRegistration(3, publicTypeField);
                // read viewModel.category.get().publicType.get()
                if (publicTypeField != null) {
                    publicType = publicTypeField.get();
                }
                // enabled is calculated only when a bit in 0x5e is set. If only the item changed,
                // it stays false, but setEnabled is then skipped under the same mask.
                enabled = (dirtyFlags & 0x5eL) != 0 && publicType != FilterPublicType.SECRET;
                isSecret = publicType == FilterPublicType.SECRET;
                if (dirtyPublicType != 0) {
                    // Records the secret case as 0x400 and the non-secret case as 0x200, so the
                    // grey check below runs only for secret categories.
                    dirtyFlags |= isSecret ? 0x400L : 0x200L;
                }
            } else {
                enabled = false;
                isSecret = false;
            }
        } else {
            enabled = false;
            isSecret = false;
            selected = false;
        }

        boolean greyedOut;
        if ((dirtyFlags & 0x400L) != 0) {
            int allStatus = FilterStatusType.ALL.getV();
            // For a secret category, every item except the ALL status is greyed. For example, an
            // item whose id differs from ALL's value gets grey text, while the ALL item keeps the
            // selector colour.
            greyedOut = (item != null ? item.getId() : itemId) != allStatus;
        } else {
            greyedOut = false;
        }

        long dirtyColor = dirtyFlags & 0x7eL;
        if (dirtyColor != 0) {
            // only secret categories other than "all" are greyed out
            if (!isSecret) {
                // A category that is not secret never greys its items, even if an earlier branch
                // set the flag.
                greyedOut = false;
            }
            if (dirtyColor != 0) {
                // 0x100 chooses the grey colour and 0x80 chooses the selector. Exactly one of them
                // is set whenever the text colour is refreshed.
                dirtyFlags |= greyedOut ? 0x100L : 0x80L;
            }
        } else {
            greyedOut = false;
        }

        // The resource id for the branch not taken stays 0. The one passed to getColorStateList
        // comes from whichever bit was set above.
        int selectorColorRes = (dirtyFlags & 0x80L) != 0 ? R.drawable.m_model_selector_color_filter : 0;
        int greyColorRes = (dirtyFlags & 0x100L) != 0 ? R.color.cCCCCCC : 0;
        long dirtyTextColor = dirtyFlags & 0x7eL;
        if (dirtyTextColor != 0) {
            int colorRes = greyedOut ? greyColorRes : selectorColorRes;
            textColor = ContextCompat.getColorStateList(getRoot().getContext(), colorRes);
        }

        if ((dirtyFlags & 0x77L) != 0) {
            // Each view property is written only when a source it depends on changed, using the
            // same masks as the calculations above.
            ViewUtils.setViewSelected(this.categoryView, selected);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            this.categoryView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.categoryView, itemName);
        }
        if ((dirtyFlags & 0x5eL) != 0) {
            this.categoryView.setEnabled(enabled);
        }
        if (dirtyTextColor != 0) {
            this.categoryView.setTextColor(textColor);
        }
    }
}
