/*
 * Binds one category row. It reads a view model's category bean, divider flag and selected
 * LiveData, and pushes them into a divider view, a name text view, a click-target layout and a
 * selected indicator. Setters and observer callbacks only OR bits into dirtyFlags under the object
 * lock and then request a rebind. Later, executeBindings() takes and clears those bits and updates
 * only the views whose masks match. The bean, the LiveData and the view model are observed as
 * local fields 0, 1 and 2, and each pass re-registers whatever bean and LiveData the view model
 * currently returns.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.rentetia.baselibrary.model.bean.CategoryInfoBean;
import com.rentetia.modulemodel.R;

/**
 * Dirty bits: 0x1 bean, 0x2 selected LiveData, 0x4 viewModel, 0x10 clickListener, 0x20
 * dividerVisible, 0x40 rebind all. Bits from 0x80 up record values computed during executeBindings().
 */
public class CategoryInfoBinding extends PicPreviewState {

    /**
     * The layout has no included layouts.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the title text view's id to slot 5 of the bindings array, so mapBindings() finds that
     * view by id.
     */
    public static final SparseIntArray sViewsWithIds;
    // 记录需要重新绑定的字段
    public long dirtyFlags = -1L;
    /**
     * The root view, taken from slot 0 of the bindings array.
     */
    public final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.categoryTitleTv, 5);
    }

    public CategoryInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's views into a 6-slot array indexed as the next constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public CategoryInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields: bean, selected LiveData and view model.
        super(bindingComponent, root, 3, (View) bindings[4], (AppCompatTextView) bindings[2], (ConstraintLayout) bindings[1], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[3]);
        // Clears the view tags now that mapBindings() has located these views.
        this.dividerView.setTag(null);
        this.categoryNameTv.setTag(null);
        this.categoryLayout.setTag(null);
        this.selectedTv.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass with the full-rebind bit.
        invalidateAll();
    }

    /**
     * 是否还有待执行的绑定
     * <p>
     * {@code true} 如果存在未处理的字段
     */
    @Override
    public boolean hasPendingBindings() {
        // Reads under the lock so bits set by other threads are seen.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将所有字段标记为需要重新绑定
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 appears in every mask inside executeBindings(), so this forces every view to rebind.
            dirtyFlags = 0x40L;
        }
        // Called after releasing the lock so the lock is not held while the rebind is scheduled.
        requestRebind();
    }

    /**
     * 被观察的字段变化时更新对应的标记
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration; any
        // other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeBean((CategoryInfoBean) object, fieldId);
            case 1:
                return onChangeSelected((LiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModel((ModelPublishViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * 设置被分配给该绑定的变量。
     * <p>
     * {@code true} 设置了一个变量。如果值在类中没有被使用，则 {@code false}
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        if (BR.selected == variableId) {
            setSelected((Boolean) value);
        } else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) value);
        } else if (BR.viewModel == variableId) {
            setViewModel((ModelPublishViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // Order: store the listener, set 0x10 under the lock, then notify and schedule, so the
        // pass sees both the value and the bit.
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    @Override
    public void setViewModel(ModelPublishViewModel ViewModel) {
        // Registers the new view model as observed field 2, so its property changes reach
        // onChangeViewModel().
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        // Snapshots the pending bits and clears them under the lock; bits set while the views
        // update are kept for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        View.OnClickListener clickListener = this.clickListener;
        ModelPublishViewModel viewModel = this.viewModel;
        String fatherNamePrefix = null;
        String categoryName = null;
        String categoryText = null;
        int dividerVisibility = 0;
        int selectedVisibility = 0;
        String fatherName = null;
        boolean hasFatherName = false;
        CategoryInfoBean bean = null;

        // 103 is 0x40|0x20|0x4|0x2|0x1, covering any change that needs a value read from the view
        // model or bean.
        if ((dirtyFlags & 103) != 0) {

            // 100 is 0x40|0x20|0x4, meaning a full rebind, a divider change or a new view model; a
            // null view model leaves the divider GONE.
            if ((dirtyFlags & 100) != 0) {
                boolean dividerVisible = false;
                if (viewModel != null) {
                    dividerVisible = viewModel.isDividerVisible();
                }
                if ((dirtyFlags & 100) != 0) {
                    if (dividerVisible) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                dividerVisibility = dividerVisible ? View.VISIBLE : View.GONE;
            }
            // 69 is 0x40|0x4|0x1, meaning a full rebind, a new view model or a bean change.
            if ((dirtyFlags & 69) != 0) {
                if (viewModel != null) {
                    bean = viewModel.getCategory();
                }
                // Registered again on every pass so observation follows the bean the view model
                // now returns, including null.
                updateRegistration(0, bean);

                if (bean != null) {
                    fatherName = bean.getFatherName();
                }

                hasFatherName = fatherName != null;
                if ((dirtyFlags & 69) != 0) {
                    if (hasFatherName) {
                        // 0x400 means a father name exists and 0x200 means it does not; the
                        // text-building steps below branch on these bits.
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
            }
            // 70 is 0x40|0x4|0x2, meaning a full rebind, a new view model or a selected LiveData
            // change.
            if ((dirtyFlags & 70) != 0) {
                LiveData selectedData = null;
                if (viewModel != null) {
                    selectedData = viewModel.getSelected();
                }
                updateLiveDataRegistration(1, selectedData);

                // safeUnbox turns a null Boolean into false, so a missing LiveData or an unset
                // value hides the indicator.
                boolean selected = ViewDataBinding.safeUnbox(selectedData != null ? (Boolean) selectedData.getValue() : null);
                if ((dirtyFlags & 70) != 0) {
                    if (selected) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                selectedVisibility = selected ? View.VISIBLE : View.GONE;
            }
        }
        // 有父分类时显示为 "父分类 - 名称"
        if ((dirtyFlags & 0x400L) != 0) {
            fatherNamePrefix = fatherName + " - ";
        }
        // 0x600 is 0x400|0x200, so the name is read whenever the bean was examined in this pass.
        if ((dirtyFlags & 0x600L) != 0) {

            if (bean != null) {
                categoryName = bean.name();
            }
            if ((dirtyFlags & 0x400L) != 0) {
                // Example: father name "Phones" and name "Cases" give "Phones - Cases"; with no
                // father name the text is just "Cases".
                categoryText = fatherNamePrefix + categoryName;
            }
        }
        if ((dirtyFlags & 69) != 0) {
            if (!hasFatherName) {
                categoryText = categoryName;
            }
        } else {
            // Left null when mask 69 is unset, in which case setText below is skipped anyway.
            categoryText = null;
        }
        if ((dirtyFlags & 100) != 0) {
            this.dividerView.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 69) != 0) {
            TextViewBindingAdapter.setText(this.categoryNameTv, categoryText);
        }
        // 80 is 0x40|0x10, so the listener is reapplied only on a full rebind or after
        // setClickListener().
        if ((dirtyFlags & 80) != 0) {
            this.categoryLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 70) != 0) {
            this.selectedTv.setVisibility(selectedVisibility);
        }
    }

    private boolean onChangeViewModel(ModelPublishViewModel ViewModel, int fieldId) {
        // A whole-object change sets 0x4, a category change sets the bean bit 0x1 and a divider
        // change sets 0x20, so only the views depending on that property rebind; other ids return
        // false.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BindingVariables.category) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.dividerVisible) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelected(LiveData<Boolean> Selected, int fieldId) {
        // Only a whole-object notification counts here; it sets 0x2.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeBean(CategoryInfoBean CategoryInfoBean, int fieldId) {
        // Only a whole-object notification counts here; it sets 0x1.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setSelected(Boolean Selected) {
        this.selected = Selected;
    }
}
