package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_type binding (LayoutTypeBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutTypeBinding extends ViewDataBinding {
  protected ModelLayoutTypeBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setClickListener(View.OnClickListener value);
}
