package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout model_order_detail_item: the views that the code reads, found by id. */
public class ModelOrderDetailItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  public Object mOrder;
  public Object mOrderChild;

  public ModelOrderDetailItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public ModelOrderDetailItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static ModelOrderDetailItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelOrderDetailItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_order_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelOrderDetailItemBinding bind(View view) {
    return new ModelOrderDetailItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setOrder(Object order) {
    this.mOrder = order;
  }

  public Object getOrder() {
    return mOrder;
  }

  public void setOrderChild(Object orderChild) {
    this.mOrderChild = orderChild;
  }

  public Object getOrderChild() {
    return mOrderChild;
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
