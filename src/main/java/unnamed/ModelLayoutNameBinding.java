package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_name binding (LayoutNameBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutNameBinding extends ViewDataBinding {
  protected ModelLayoutNameBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setClickListener(View.OnClickListener value);
}
