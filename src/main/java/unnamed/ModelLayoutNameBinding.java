package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_name binding (LayoutNameBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutNameBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatEditText nameEditView;

  protected ModelLayoutNameBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.AppCompatEditText nameEditView) {
    super(bindingComponent, root, localFieldCount);
    this.nameEditView = nameEditView;
  }

  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setClickListener(View.OnClickListener value);
}
