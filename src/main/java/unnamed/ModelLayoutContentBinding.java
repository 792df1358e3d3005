/*
 * Declares four views of one included layout and a single view-model setter as an abstract data
 * binding, and a generated subclass implements that setter. The views arrive through the
 * constructor and stay fixed for the binding's life.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_content binding (AddGroupShareBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutContentBinding extends ViewDataBinding {
  public final View descCoverView;
  public final androidx.appcompat.widget.AppCompatTextView descContentTv;
  public final androidx.appcompat.widget.AppCompatTextView descEditTv;
  public final androidx.appcompat.widget.AppCompatTextView descTipsTv;

  /**
   * The three text views share one type, so a subclass that passes them out of order still
   * compiles but binds the wrong views.
   */
  protected ModelLayoutContentBinding(Object bindingComponent, View root, int localFieldCount, View descCoverView, androidx.appcompat.widget.AppCompatTextView descContentTv, androidx.appcompat.widget.AppCompatTextView descEditTv, androidx.appcompat.widget.AppCompatTextView descTipsTv) {
    super(bindingComponent, root, localFieldCount);
    this.descCoverView = descCoverView;
    this.descContentTv = descContentTv;
    this.descEditTv = descEditTv;
    this.descTipsTv = descTipsTv;
  }

  public abstract void setViewModel(ModelPublishViewModel value);
}
