package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_price binding (ModelEditBindingImpl): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutPriceBinding extends ViewDataBinding {
  protected ModelLayoutPriceBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setClickListener(View.OnClickListener value);
}
