/*
 * Binding for a screen with a segmented tab bar, a filter control, a view pager and an included
 * title bar, whose own binding sits in slot 1. It binds no variables of its own. invalidateAll,
 * executeBindings and hasPendingBindings each pass through to the title-bar binding, and a
 * whole-object change from that binding sets dirty bit 0x1.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.rentetia.baselibrary.R;
import com.rentetia.baselibrary.weight.NoScrollViewPager;
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment;
import androidx.databinding.DataBindingComponent;

public class SliceLayoutBinding extends SliceLayoutBindingBase {
  public static final IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;

  static {
    // Sized for the 10 binding slots. Slot 0, the root, includes the title-bar layout and stores
    // its binding in slot 1.
    sIncludes = new IncludedLayouts(10);
    sIncludes.setIncludes(0, new String[] {"common_databinding_title_bar"}, new int[] {1}, new int[] {R.layout.common_databinding_title_bar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tabSegmentCl, 2);
    sViewsWithIds.put(R.id.tabSegment, 3);
    sViewsWithIds.put(R.id.filterLineView, 4);
    sViewsWithIds.put(R.id.filterBtn, 5);
    sViewsWithIds.put(R.id.filterTv, 6);
    sViewsWithIds.put(R.id.filterView, 7);
    sViewsWithIds.put(R.id.filterGroup, 8);
    sViewsWithIds.put(R.id.viewPager, 9);
  }

  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public long mDirtyFlags = -1;

  public SliceLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(
        bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public SliceLayoutBinding(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The 1 is the observed local field count, and field 0 is the included title-bar binding.
    super(
        bindingComponent,
        root,
        1,
        (AppCompatImageView) bindings[5],
        (Group) bindings[8],
        (AppCompatImageView) bindings[4],
        (AppCompatTextView) bindings[6],
        (View) bindings[7],
        (QMUISmoothTagSegment) bindings[3],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[2],
        (CommonDatabindingTitleBarBinding) bindings[1],
        (NoScrollViewPager) bindings[9]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Attaches the title-bar binding as a child of this binding.
    this.setContainedBinding(titleBar);
    this.setRootTag(root);
    invalidateAll();
  }

  public static SliceLayoutBinding inflate(android.view.LayoutInflater inflater) {
    // Inflates without a parent and without attaching, then builds the binding with the default
    // component.
    View root = inflater.inflate(com.rentetia.modulecloudslice.R.layout.m_cs_activity_print_history, null, false);
    return new SliceLayoutBinding(androidx.databinding.DataBindingUtil.getDefaultComponent(), root);
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }

    // Own flags are cleared first, then the title bar's pending pass runs, so the child updates
    // together with this binding.
    androidx.databinding.ViewDataBinding.executeBindingsOn(this.titleBar);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning 2 drops any pending 0x1; the child is invalidated too so that both rebind.
      this.mDirtyFlags = 2;
    }

    this.titleBar.invalidateAll();
    this.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Pending if this binding has bits set, otherwise whatever the title bar reports, so a dirty
      // child alone keeps the pair pending.
      if (this.mDirtyFlags != 0L) {
        return true;
      }
    }
    return this.titleBar.hasPendingBindings();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object objx, int fieldId) {
    // Local field 0 is the title-bar binding; other ids are not handled.
    if (localFieldId != 0) {
      return false;
    } else {
      return this.onChangeTitleBar((CommonDatabindingTitleBarBinding) objx, fieldId);
    }
  }

  private boolean onChangeTitleBar(CommonDatabindingTitleBarBinding titleBar, int fieldId) {
    // Only whole-object changes from the title bar set bit 0x1 and return true.
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        this.mDirtyFlags |= 1;
      }

      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object var) {
    // There are no variables here, and any id is reported as set.
    return true;
  }
}
