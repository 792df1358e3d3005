/*
 * Wraps a view tree inflated from activity_s_tools_my_model and exposes its tab segment and view
 * pager as typed final fields. mapBindings walks the tree once and puts each view whose id is in
 * sViewsWithIds into the slot that id maps to. The array constructor then casts slots 1 and 2 into
 * the fields.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout activity_s_tools_my_model: the views that the code reads, found by id. */
public class ActivitySToolsMyModelBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tabSegment, 1);
    // Slot numbers here must match the indexes read in the array constructor and stay below the
    // size passed to mapBindings.
    sViewsWithIds.put(R.id.viewPager, 2);
  }
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager viewPager;

  public ActivitySToolsMyModelBinding(DataBindingComponent bindingComponent, View root) {
    // Size 3 is one more than the highest slot, 2; slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ActivitySToolsMyModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view with this id of another type makes the cast throw ClassCastException; a missing id
    // leaves the slot, and so the field, null.
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[1];
    this.viewPager = (com.rentetia.baselibrary.weight.NoScrollViewPager) bindings[2];
    setRootTag(root);
  }

  public static ActivitySToolsMyModelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySToolsMyModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_s_tools_my_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySToolsMyModelBinding bind(View view) {
    return new ActivitySToolsMyModelBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
