package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_tag_layout_add_tag binding (MTagLayoutAddTagBindingImpl): the setters that ModelPublishBinding calls on this include. */
public abstract class TagLayoutAddTagBinding extends ViewDataBinding {
  protected TagLayoutAddTagBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setAuthorityOrPublished(Boolean value);
}
