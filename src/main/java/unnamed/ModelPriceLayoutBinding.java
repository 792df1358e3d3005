/*
 * Binds the model_price_layout root and holds four variables that callers set: the group item, the
 * checked and enabled flags, and the view model. The setters only store the value; they neither
 * mark anything dirty nor request a rebind. executeBindings writes nothing, so setting a variable
 * changes no view by itself. sViewsWithIds is empty, so the binding exposes no child views.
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

/** Binding for layout model_price_layout: the views that the code reads, found by id. */
public class ModelPriceLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Empty, because no child view is read by id.
    sViewsWithIds = new SparseIntArray();
  }

  public ModelPriceLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public ModelPriceLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static ModelPriceLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelPriceLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_price_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelPriceLayoutBinding bind(View view) {
    return new ModelPriceLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Plain public fields. Anything that shows these values must read them itself, because
   * executeBindings uses none of them.
   */
  public com.rentetia.modulemodel.model.bean.GroupModelItemBean mGroupItem;
  public Boolean mChecked;
  public ModelDetailViewModel mViewModel;
  public Boolean mEnabled;

  /**
   * Only stores the item. No requestRebind follows, so the view is not redrawn.
   */
  public void setGroupItem(com.rentetia.modulemodel.model.bean.GroupModelItemBean groupItem) {
    this.mGroupItem = groupItem;
  }

  public void setChecked(Boolean checked) {
    this.mChecked = checked;
  }

  public void setViewModel(ModelDetailViewModel viewModel) {
    this.mViewModel = viewModel;
  }

  public void setEnabled(Boolean enabled) {
    this.mEnabled = enabled;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The variables above can only be set through their named setters. setVariable accepts no id,
    // so a caller that sets variables by id gets false and nothing is stored.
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
    // Always false, because no setter records a pending change.
    return false;
  }
}
