/*
 * Coordinates three nested bindings (a header, a title bar and an empty-state layout) and sets no
 * view values itself. The nested bindings are observed as slots 0 (header), 1 (empty layout) and 2
 * (title bar). A change in one of them sets its bit in mDirtyFlags (0x1, 0x2 or 0x4), and 0x8
 * marks a full refresh. invalidateAll, hasPendingBindings and executeBindings each pass through to
 * all three nested bindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rentetia.baselibrary.weight.CommonLoadingView;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.databinding.DataBindingComponent;

public class ZoneModelHeaderBinding extends BaseDataBinding {
  /**
   * The view at binding index 1 holds two included layouts at indexes 4 and 5, and the view at
   * index 2 holds one at index 3; each name, index and layout array must have matching lengths.
   */
  public static final ViewDataBinding.IncludedLayouts INCLUDES;

  public static final SparseIntArray sViewsWithIds;

  /**
   * Starts at -1 so the binding reads as pending until invalidateAll in the constructor sets 0x8.
   */
  public long mDirtyFlags = -1L;

  public final ConstraintLayout mRootLayout;

  static {
    INCLUDES = new ViewDataBinding.IncludedLayouts(11);
    INCLUDES.setIncludes(1, new String[] {"common_title_bar", "empty_binding_common_layout"}, new int[] {4, 5}, new int[] {2131558497, 2131558545});
    INCLUDES.setIncludes(2, new String[] {"layout_izone_model_header"}, new int[] {3}, new int[] {2131558673});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(2131365225, 6);
    sViewsWithIds.put(2131362052, 7);
    sViewsWithIds.put(2131364128, 8);
    sViewsWithIds.put(2131367306, 9);
    sViewsWithIds.put(2131364372, 10);
  }

  public ZoneModelHeaderBinding(DataBindingComponent bindingComponent, View root) {
    // 11 slots: 0 is the root, 1 to 5 come from the includes and tagged views, and 6 to 10 come
    // from sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, sViewsWithIds));
  }

  public ZoneModelHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 3 is the number of observable slots, one for each nested binding handled in
    // onFieldChange.
    super(bindingComponent, root, 3
        , (AppBarLayout) bindings[7]
        , (CollapsingToolbarLayout) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (EmptyCommonLayoutBinding) bindings[5]
        , (IzoneModelHeaderBinding) bindings[3]
        , (QMUISmoothTagSegment2) bindings[8]
        , (CommonLoadingView) bindings[10]
        , (CoordinatorLayout) bindings[6]
        , (CommonTitleBarBinding) bindings[4]
        , (ViewPager2) bindings[9]
        );
    this.collapsingView.setTag(null);
    this.titleLayout.setTag(null);
    // Links each nested binding to this one as its container, so their rebind requests go through
    // this binding.
    setContainedBinding(emptyLayout);
    setContainedBinding(headerLayout);
    mRootLayout = (ConstraintLayout) bindings[0];
    mRootLayout.setTag(null);
    setContainedBinding(titleBar);
    setRootTag(root);
    invalidateAll();
  }

  private boolean onCommonTitleBarChanged(CommonTitleBarBinding commonTitleBar, int fieldId) {
    // Only field id 0 marks the title bar dirty; any other id returns false.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    // Pending if this binding or any nested one has work; the nested checks run after the lock is
    // released.
    if (headerLayout.hasPendingBindings()) {
      return true;
    }
    if (titleBar.hasPendingBindings()) {
      return true;
    }
    if (emptyLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Cascades the full refresh to each nested binding before scheduling this one.
        mDirtyFlags = 0x8L;
    }
    headerLayout.invalidateAll();
    titleBar.invalidateAll();
    emptyLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onHeaderModelChanged((IzoneModelHeaderBinding) object, fieldId);
      case 1 :
        return onEmptyLayoutChanged((EmptyCommonLayoutBinding) object, fieldId);
      case 2 :
        return onCommonTitleBarChanged((CommonTitleBarBinding) object, fieldId);
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return true;
  }

  public final boolean onEmptyLayoutChanged(EmptyCommonLayoutBinding emptyLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  public final boolean onHeaderModelChanged(IzoneModelHeaderBinding headerModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Own flags are cleared without being read because nothing is bound here; the nested bindings
    // then run in the order header, title bar, empty layout.
    ViewDataBinding.executeBindingsOn(headerLayout);
    ViewDataBinding.executeBindingsOn(titleBar);
    ViewDataBinding.executeBindingsOn(emptyLayout);
  }
}
