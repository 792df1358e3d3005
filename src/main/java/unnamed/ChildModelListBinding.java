/*
 * Binds the child_model_list layout, which holds two nested layouts: the VIP benefit tip and the
 * bottom bar. The views found at slots 1 and 2 are each wrapped in their own binding through that
 * class's bind. Callers reach the bottom bar's views through bottomBarLayout.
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

/** Binding for layout child_model_list: the views that the code reads, found by id. */
public class ChildModelListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These ids belong to the roots of the two nested layouts, not to single views.
    sViewsWithIds.put(R.id.vipBenefitLayout, 1);
    sViewsWithIds.put(R.id.bottomBarLayout, 2);
  }
  public final unnamed.LayoutVipBenefitTipBindingImpl vipBenefitLayout;
  public final unnamed.ChildModelListBottomBarLayoutBinding bottomBarLayout;

  public ChildModelListBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots, the highest index (2) plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ChildModelListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // If the view is not found, the field is null rather than failing, so callers must check it
    // before use.
    this.vipBenefitLayout = (bindings[1] != null) ? unnamed.LayoutVipBenefitTipBindingImpl.bind((View) bindings[1]) : null;
    // Same rule for the bottom bar: its root view is wrapped in its own binding, or the field is
    // null when absent.
    this.bottomBarLayout = (bindings[2] != null) ? unnamed.ChildModelListBottomBarLayoutBinding.bind((View) bindings[2]) : null;
    setRootTag(root);
  }

  public static ChildModelListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChildModelListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_model_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChildModelListBinding bind(View view) {
    return new ChildModelListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Empty, so the nested bindings are not driven from here; each is updated through its own
   * fields.
   */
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
