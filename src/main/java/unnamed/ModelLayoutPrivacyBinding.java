package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_privacy binding (LayoutPrivacyBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutPrivacyBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView shareTipTv;

  protected ModelLayoutPrivacyBinding(Object bindingComponent, View root, int localFieldCount, androidx.appcompat.widget.AppCompatTextView shareTipTv) {
    super(bindingComponent, root, localFieldCount);
    this.shareTipTv = shareTipTv;
  }

  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setModelBasedPrice(Boolean value);
  public abstract void setPromotable(Boolean value);
}
