package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_privacy binding (LayoutPrivacyBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutPrivacyBinding extends ViewDataBinding {
  protected ModelLayoutPrivacyBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setViewModel(ModelPublishViewModel value);
}
