/*
 * Abstract data binding for one included layout: a generated subclass hands in three views and
 * implements three setters, one of which takes a GroupModelEditBean rather than the view model.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_price binding (ModelEditBindingImpl): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutPriceBinding extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout clReson;
  public final androidx.appcompat.widget.AppCompatEditText mModelEtReason;
  public final androidx.appcompat.widget.AppCompatEditText modelSingleEt;

  /**
   * The two edit texts share a type, so their order here decides which field each one lands in,
   * and a swap would still compile.
   */
  protected ModelLayoutPriceBinding(Object bindingComponent, View root, int localFieldCount, androidx.constraintlayout.widget.ConstraintLayout clReson, androidx.appcompat.widget.AppCompatEditText mModelEtReason, androidx.appcompat.widget.AppCompatEditText modelSingleEt) {
    super(bindingComponent, root, localFieldCount);
    this.clReson = clReson;
    this.mModelEtReason = mModelEtReason;
    this.modelSingleEt = modelSingleEt;
  }

  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setClickListener(View.OnClickListener value);
  public abstract void setBean(com.rentetia.modulemodel.model.bean.GroupModelEditBean value);
}
