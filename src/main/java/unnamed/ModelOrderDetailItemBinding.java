package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_item_order_detail_layout (ModelOrderDetailAdapter's row, a file of a bought model); the
 * mapper makes its ItemOrderDetailLayoutBinding.
 */
public abstract class ModelOrderDetailItemBinding extends ViewDataBinding {
  /** The file's name, its size and, in an order priced by the file, its price. */
  public final TextView nameTv;
  public final TextView sizeTv;
  public final TextView priceTv;
  public Object mOrder;
  public Object mOrderChild;

  protected ModelOrderDetailItemBinding(Object bindingComponent, View root, int localFieldCount, TextView nameTv,
      TextView sizeTv, TextView priceTv) {
    super(bindingComponent, root, localFieldCount);
    this.nameTv = nameTv;
    this.sizeTv = sizeTv;
    this.priceTv = priceTv;
  }

  public static ModelOrderDetailItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelOrderDetailItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.m_model_item_order_detail_layout, parent, attachToParent);
  }

  public static ModelOrderDetailItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public abstract void setOrder(Object order);

  public Object getOrder() {
    return mOrder;
  }

  public abstract void setOrderChild(Object orderChild);

  public Object getOrderChild() {
    return mOrderChild;
  }
}
