/*
 * Abstract data binding for one included layout: two views fixed at construction, plus four
 * setters that a generated subclass implements, two of them taking boxed Booleans that may be
 * null.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_layout_source binding (RegistrationSourceBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelLayoutSourceBinding extends ViewDataBinding {
  public final androidx.recyclerview.widget.RecyclerView recyclerview;
  public final androidx.appcompat.widget.AppCompatTextView sourceAddTv;

  /**
   * Each view is stored once and the fields are final, so changing a view means building a new
   * binding.
   */
  protected ModelLayoutSourceBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView recyclerview, androidx.appcompat.widget.AppCompatTextView sourceAddTv) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerview = recyclerview;
    this.sourceAddTv = sourceAddTv;
  }

  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setClickListener(View.OnClickListener value);
  public abstract void setModelBasedPrice(Boolean value);
  public abstract void setPromotable(Boolean value);
}
