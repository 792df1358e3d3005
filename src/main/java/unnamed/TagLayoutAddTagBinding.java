package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_tag_layout_add_tag binding (MTagLayoutAddTagBindingImpl): the setters that ModelPublishBinding calls on this include. */
public abstract class TagLayoutAddTagBinding extends ViewDataBinding {
  public final com.google.android.material.chip.ChipGroup mModelChipGroup;

  protected TagLayoutAddTagBinding(Object bindingComponent, View root, int localFieldCount, com.google.android.material.chip.ChipGroup mModelChipGroup) {
    super(bindingComponent, root, localFieldCount);
    this.mModelChipGroup = mModelChipGroup;
  }

  public abstract void setAuthorityOrPublished(Boolean value);
}
