/*
 * Binds a CommonItemBean and a FilterViewModel2 to a single text view. The view shows the item's
 * name and is marked selected when the view model's current sort type value equals the item id; a
 * click calls the view model's selectSortType with that id. Setters and observable callbacks OR
 * bits into mDirtyFlags and request a rebind. executeBindings takes and clears those bits under a
 * lock, then refreshes only the parts those bits cover. The chain viewModel → categoryField → its
 * value → sortType is observed through slots 3, 1, 0 and 2, and those registrations are redone on
 * each pass.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentetia.modulemodel.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.model.bean.CategoryInfoBean;
import com.rentetia.baselibrary.model.bean.CommonItemBean;
import com.rentetia.baselibrary.model.bean.FilterSortType;
import androidx.databinding.DataBindingComponent;

public class CategoryItemBinding extends CategoryItemBaseBinding implements OnClickListener.Listener {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    public final AppCompatTextView nameView;
    public final View.OnClickListener mCallback14;

    public CategoryItemBinding(DataBindingComponent bindingComponent, View root) {
        // With no included layouts and no id-only views, mapBindings looks for one tagged view and
        // returns a one-element array whose slot 0 becomes nameView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public CategoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots, matching ids 0 to 3 used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 4
            );
        this.nameView = (AppCompatTextView) bindings[0];
        this.nameView.setTag(null);
        setRootTag(root);
        // Source id 1 sends clicks to _internalCallbackOnClick; the listener is created once here
        // but attached only in a pass that has flag 0x20.
        mCallback14 = new OnClickListener(this, 1);
        // Makes the first executeBindings run every branch, including attaching the click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so the field's all-ones start value is replaced by
                // 0x20. Since 0x20 & 0x3f and 0x20 & 0x30 are both nonzero, a full pass still sets
                // selection, listener and text.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false without storing anything.
        if (BR.item == variableId) {
            setItem((CommonItemBean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((FilterViewModel2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(CommonItemBean Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x10 falls inside both the 0x30 text mask and the 0x3f selection mask, but not
            // the 0x20 listener bit, so a new item refreshes text and selection only.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FilterViewModel2 ViewModel) {
        // Observes the new view model in slot 3 so that its changes reach onChangeViewModel; this
        // replaces whatever the slot held before.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. The result is true only
        // when a dirty bit was set, and any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeCategoryFieldGet((CategoryInfoBean) object, fieldId);
            case 1 :
                return onChangeCategoryField((ObservableField<CategoryInfoBean>) object, fieldId);
            case 2 :
                return onChangeSortTypeField((ObservableField<FilterSortType>) object, fieldId);
            case 3 :
                return onChangeViewModel((FilterViewModel2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategoryFieldGet(CategoryInfoBean categoryFieldGet, int fieldId) {
        // Only a BR._all notification marks the flag; a change naming a single property id is
        // ignored here and in the three handlers below.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryField(ObservableField<CategoryInfoBean> categoryField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSortTypeField(ObservableField<FilterSortType> sortTypeField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(FilterViewModel2 viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock means a change that arrives during
        // binding sets fresh bits and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CommonItemBean item = mItem;
        java.lang.String itemName = null;
        int itemId = 0;
        boolean nameViewAndroidSelectedViewJavaLangBooleanFalseJavaLangBooleanTrue = false;
        FilterViewModel2 viewModel = mViewModel;
        CategoryInfoBean categoryFieldGet = null;
        int sortTypeFieldGetV = 0;
        ObservableField<CategoryInfoBean> categoryField = null;
        ObservableField<FilterSortType> sortTypeField = null;
        FilterSortType sortTypeFieldGet = null;

        // 0x3f covers all six flags, so any dirty bit recomputes the whole chain and the selected
        // state.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x30L) != 0)) {
                    if (item != null) {
                        // read item.name
                        itemName = item.getName();
                    }
            }
            // The id is read on every pass, unlike the name, because selection depends on both the
            // item and the view model.
            if (item != null) {
                // read item.id
                itemId = item.getId();
            }
            if (viewModel != null) {
                // read viewModel.categoryField
                categoryField = viewModel.getCategoryField();
            }

            // Registration is redone each pass because the observed objects may have been
            // replaced; passing null releases the slot.
            updateRegistration(1, categoryField);


            if (categoryField != null) {
                // read viewModel.categoryField.get()
                categoryFieldGet = categoryField.get();
            }

            // Each level is registered only after its parent is read, so when a parent changes,
            // the next pass moves the child slot to the new object.
            updateRegistration(0, categoryFieldGet);


            if (categoryFieldGet != null) {
                // read viewModel.categoryField.get().sortType
                sortTypeField = categoryFieldGet.getSortType();
            }

            updateRegistration(2, sortTypeField);


            if (sortTypeField != null) {
                // read viewModel.categoryField.get().sortType.get()
                sortTypeFieldGet = sortTypeField.get();
            }


            // Any missing link leaves v at 0, and a null item leaves the id at 0. For example, v 3
            // with id 3 gives selected, v 3 with id 5 gives not selected, and a null chain with a
            // null item gives 0 == 0, which is selected.
            if (sortTypeFieldGet != null) {
                // read viewModel.categoryField.get().sortType.get().v
                sortTypeFieldGetV = sortTypeFieldGet.getV();
            }


            // read viewModel.categoryField.get().sortType.get().v == item.id
            nameViewAndroidSelectedViewJavaLangBooleanFalseJavaLangBooleanTrue = (sortTypeFieldGetV) == (itemId);
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            ViewUtils.setViewSelected(this.nameView, nameViewAndroidSelectedViewJavaLangBooleanFalseJavaLangBooleanTrue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // The listener is attached only on a full invalidation; the callback object never
            // changes afterwards.
            this.nameView.setOnClickListener(mCallback14);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A null item leaves itemName null, which is passed to setText as is.
            TextViewBindingAdapter.setText(this.nameView, itemName);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        FilterViewModel2 viewModel = mViewModel;
        // item
        CommonItemBean item = mItem;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The fields are read once into locals. The click is ignored unless both the view model
        // and the item are present. sourceId is not checked because this binding creates only one
        // callback.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull && item != null) {


            viewModel.selectSortType((item.getId()));
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.categoryField.get()
        flag 1 (0x2L): viewModel.categoryField
        flag 2 (0x4L): viewModel.categoryField.get().sortType
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): item
        flag 5 (0x20L): null
    flag mapping end*/
}
