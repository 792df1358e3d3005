/*
 * Binds one group item to a click listener and a view model. Setters and change callbacks set bits
 * in mDirtyFlags and request a rebind; executeBindings later reads and clears those bits,
 * recomputes only the affected values and applies them to the views. The bits are 0x1 group bean,
 * 0x2 view model, 0x4 click handler, 0x8 item count, 0x10 group info and 0x20 full refresh. The
 * bean is observed in slot 0 and the view model in slot 1, and onFieldChange routes their
 * notifications to the matching handler.
 */
package unnamed;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.view.recyclerview.RightOpenRecycleView;
import com.rentetia.modulemodel.R;
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean;
import com.rentetia.modulemodel.model.bean.GroupModelItemBean;
import androidx.databinding.DataBindingComponent;

public class GroupModelItemBinding extends BaseGroupModelBinding {
  /**
   * Null because this layout includes no other binding layouts.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps view ids that have no binding expressions to their indexes 6 to 10 in the bindings array.
   */
  public static final SparseIntArray sViewsWithIds;

  /**
   * Starts at all ones so the binding reads as pending until the constructor's invalidateAll
   * narrows it to 0x20.
   */
  public long mDirtyFlags = -1L;

  public final ConstraintLayout mRootLayout;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.childModelTitleTv, 6);
    sViewsWithIds.put(R.id.questionTv, 7);
    sViewsWithIds.put(R.id.childModelFl, 8);
    sViewsWithIds.put(R.id.oneChildModelFl, 9);
    sViewsWithIds.put(R.id.childModelRv, 10);
  }

  public GroupModelItemBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills an 11-slot array: index 0 is the root, 1 to 5 the tagged views, and 6 to
    // 10 the views from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  public GroupModelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observable slots, matching the two cases in onFieldChange.
    super(bindingComponent, root, 2
        , (LinearLayout) bindings[5]
        , (View) bindings[3]
        , (FrameLayout) bindings[8]
        , (AppCompatTextView) bindings[1]
        , (RightOpenRecycleView) bindings[10]
        , (AppCompatTextView) bindings[6]
        , (AppCompatTextView) bindings[2]
        , (FrameLayout) bindings[9]
        , (AppCompatImageView) bindings[7]
        , (LinearLayout) bindings[4]
        );
    // Clears the tags mapBindings used to locate these views.
    this.multiModelLayout.setTag(null);
    this.dividerView.setTag(null);
    this.countTv.setTag(null);
    this.moreTv.setTag(null);
    mRootLayout = (ConstraintLayout) bindings[0];
    mRootLayout.setTag(null);
    this.selectLayout.setTag(null);
    setRootTag(root);
    // Sets the full-refresh bit and schedules the first executeBindings.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the initial -1.
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, since 0x20 alone makes every block in executeBindings run.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers are those given to updateRegistration: 0 for the bean, 1 for the view model.
    switch (localFieldId) {
      case 0 :
        return onBeanChanged((GroupModelItemBean) object, fieldId);
      case 1 :
        return onViewModelChanged((ChildModelViewModel) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for an unknown id so the caller knows the variable is not part of this layout.
    boolean variableSet = true;
      if (BR.clickHandler == variableId) {
            setClickHandler((View.OnClickListener) variable);
      }
      else if (BR.viewModel == variableId) {
            setViewModel((ChildModelViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setClickHandler(View.OnClickListener ClickHandler) {
    this.mClickHandler = ClickHandler;
    synchronized(this) {
      // Bit 0x4 only triggers the listener block in executeBindings.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  public void setViewModel(ChildModelViewModel viewModel) {
    // Moves the slot-1 registration to the new view model so its property changes reach
    // onViewModelChanged.
    updateRegistration(1, viewModel);
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  public final boolean onViewModelChanged(ChildModelViewModel viewModel, int fieldId) {
    // BR._all marks the whole view model dirty; any field id not handled here returns false and
    // causes no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.itemCount) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.groupInfo) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  public final boolean onBeanChanged(GroupModelItemBean bean, int fieldId) {
    // Only a whole-bean change is tracked; other bean properties do not affect this layout.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a change arriving while bindings run sets fresh bits
    // and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    View.OnClickListener clickHandler = mClickHandler;
    ChildModelViewModel viewModel = mViewModel;
    if ((dirtyFlags & 0x20L) != 0) {
      if ((dirtyFlags & 0x20L) != 0) {
        dirtyFlags |= (selectLayout.getVisibility() == View.VISIBLE) ? 0x2000L : 0x1000L;
      }
      if ((dirtyFlags & 0x20L) != 0) {
        dirtyFlags |= (selectLayout.getVisibility() == View.VISIBLE || multiModelLayout.getVisibility() == View.VISIBLE) ? 0x80000L : 0x40000L;
      }
    }
    GroupModelItemBean bean = null;
    String countText = null;
    boolean moreVisible = true;
    boolean countAtLeastTwo;
    int countTvVisibility;
    int selectLayoutVisibility;
    int multiModelLayoutVisibility;

    // 0x3b covers every bit except the click handler, so a listener-only change skips all value
    // computation.
    if ((dirtyFlags & 0x3bL) != 0) {
      // 0x2a covers view model, item count or full refresh. Example: a total count of 3 makes
      // countTv visible with "(" plus formatCount(3) plus ")"; a count of 1 hides it, and a null
      // view model counts as 0.
      if ((dirtyFlags & 0x2aL) != 0) {
        int itemCount = (viewModel != null) ? viewModel.getTotalCount() : 0;
        countAtLeastTwo = itemCount >= 2;
        String countString = ClipboardUtils.formatCount(itemCount);
        boolean countAboveOne = itemCount > 1;
        if ((dirtyFlags & 0x2aL) != 0) {
          if (countAtLeastTwo) {
                dirtyFlags |= 0x20000L;
          }
          else {
                dirtyFlags |= 0x10000L;
          }
        }
        if ((dirtyFlags & 0x2aL) != 0) {
          dirtyFlags |= countAboveOne ? 0x8000L : 0x4000L;
        }
        countTvVisibility = countAboveOne ? View.VISIBLE : View.GONE;
        countText = "(" + countString + ")";
      }
      else {
        // Placeholder values; on this path they are never applied, because the final 0x2a block
        // does not run.
        countTvVisibility = 0;
        countAtLeastTwo = false;
        countText = null;
      }
      // 0x33 covers bean, view model, group info or full refresh.
      if ((dirtyFlags & 0x33L) != 0) {
        GroupModelInfoBean groupInfo = (viewModel != null) ? viewModel.getGroupInfo() : null;
        if (groupInfo != null) {
          bean = groupInfo.getGroupItem();
        }
        // Re-registers slot 0 on the current bean, or clears it when the bean is null, so later
        // bean changes set bit 0x1.
        updateRegistration(0, bean);
        int modelCount = (bean != null) ? bean.getModelCount() : 0;
        // With no view model the select layout is hidden.
        boolean selectable = (viewModel != null) ? viewModel.canDownload(bean) : false;
        if ((dirtyFlags & 0x33L) != 0) {
          dirtyFlags |= selectable ? 0x200L : 0x100L;
        }
        // Example: a model count of 2 shows multiModelLayout; a count of 1 or 0, or a null bean,
        // hides it.
        boolean multipleModels = modelCount > 1;
        selectLayoutVisibility = selectable ? View.VISIBLE : View.GONE;
        if ((dirtyFlags & 0x33L) != 0) {
          dirtyFlags |= multipleModels ? 0x800L : 0x400L;
        }
        multiModelLayoutVisibility = multipleModels ? View.VISIBLE : View.GONE;
      }
      else {
        multiModelLayoutVisibility = 0;
        selectLayoutVisibility = 0;
      }
    }
    else {
      countTvVisibility = 0;
      countAtLeastTwo = false;
      multiModelLayoutVisibility = 0;
      selectLayoutVisibility = 0;
    }
    // only asked when the item count alone does not make the view visible
    boolean hasMore = ((dirtyFlags & 0x10000L) != 0 && viewModel != null) ? viewModel.isAuthorOfGroup() : false;
    int moreVisibility;
    if ((dirtyFlags & 0x2aL) != 0) {
      // Example: a count of 5 keeps moreTv visible; a count of 1 shows it only when
      // isAuthorOfGroup() returns true, and a null view model hides it.
      if (!countAtLeastTwo) {
        moreVisible = hasMore;
      }
      if ((dirtyFlags & 0x2aL) != 0) {
        dirtyFlags |= moreVisible ? 0x80L : 0x40L;
      }
      moreVisibility = moreVisible ? View.VISIBLE : View.GONE;
    }
    else {
      moreVisibility = 0;
    }
    // 0x24 covers click handler or full refresh; the same listener goes to all three clickable
    // views, and a null handler removes it from them.
    if ((dirtyFlags & 0x24L) != 0) {
      multiModelLayout.setOnClickListener(clickHandler);
      moreTv.setOnClickListener(clickHandler);
      selectLayout.setOnClickListener(clickHandler);
    }
    if ((dirtyFlags & 0x33L) != 0) {
      multiModelLayout.setVisibility(multiModelLayoutVisibility);
      selectLayout.setVisibility(selectLayoutVisibility);
    }
    // This is recomputed whenever the group visibilities are applied, from the visibilities applied
    // just above.
    if ((dirtyFlags & 0x33L) != 0) {
      // shown while either of the two clickable layouts is shown
      dividerView.setVisibility((selectLayout.getVisibility() != View.VISIBLE && multiModelLayout.getVisibility() != View.VISIBLE) ? View.GONE : View.VISIBLE);
    }
    // Count text and both visibilities come from the 0x2a branches above.
    if ((dirtyFlags & 0x2aL) != 0) {
      TextViewBindingAdapter.setText(countTv, countText);
      countTv.setVisibility(countTvVisibility);
      moreTv.setVisibility(moreVisibility);
    }
  }
}
