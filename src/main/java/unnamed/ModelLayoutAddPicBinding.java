package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_add_pic binding (LayoutAddPicBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutAddPicBinding extends ViewDataBinding {
  public final androidx.recyclerview.widget.RecyclerView coverListView;

  protected ModelLayoutAddPicBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView coverListView) {
    super(bindingComponent, root, localFieldCount);
    this.coverListView = coverListView;
  }

  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setClickListener(View.OnClickListener value);
}
