package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_include_layout_add_submit binding (IncludeLayoutAddSubmitBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelIncludeLayoutAddSubmitBinding extends ViewDataBinding {
  protected ModelIncludeLayoutAddSubmitBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setHint(CharSequence value);
  public abstract void setLoading(Boolean value);
}
