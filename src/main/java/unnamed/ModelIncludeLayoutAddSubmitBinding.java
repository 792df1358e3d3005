/*
 * Abstract base for the add-and-submit include's binding. It holds the option layout, the protocol
 * text and the submit button, which a subclass hands in. It declares the three setters a subclass
 * implements to bind the view model, the hint and the loading state.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of the m_model_include_layout_add_submit binding (IncludeLayoutAddSubmitBinding): the setters that ModelPublishBinding calls on this include. */
public abstract class ModelIncludeLayoutAddSubmitBinding extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout optionLayout;
  public final androidx.appcompat.widget.AppCompatTextView protocolTv;
  public final androidx.appcompat.widget.AppCompatButton submitBtn;

  protected ModelIncludeLayoutAddSubmitBinding(Object bindingComponent, View root, int localFieldCount, androidx.constraintlayout.widget.ConstraintLayout optionLayout, androidx.appcompat.widget.AppCompatTextView protocolTv, androidx.appcompat.widget.AppCompatButton submitBtn) {
    super(bindingComponent, root, localFieldCount);
    this.optionLayout = optionLayout;
    this.protocolTv = protocolTv;
    this.submitBtn = submitBtn;
  }

  /**
   * Parent bindings call these setters on the include, and this base class itself binds nothing.
   */
  public abstract void setViewModel(ModelPublishViewModel value);
  public abstract void setHint(CharSequence value);
  public abstract void setLoading(Boolean value);
}
