/*
 * Wraps the m_model_include_layout_add_submit layout and passes three of its views, the option
 * layout, the protocol text and the submit button, to the ModelIncludeLayoutAddSubmitBinding
 * superclass constructor. The static inflate overloads lead to bind and then to the constructors,
 * which collect the views by id before the superclass sees them. setVariable accepts no id, so the
 * view model, hint and loading flag arrive only through the typed setters, which store them in the
 * protected fields.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_model_include_layout_add_submit: the views that the code reads, found by id. */
public class IncludeLayoutAddSubmitBinding extends ModelIncludeLayoutAddSubmitBinding {
  protected ModelPublishViewModel mViewModel;
  protected CharSequence mHint;
  protected Boolean mLoading;
  /**
   * Slots 1 to 3 set the order in which the views reach the superclass constructor: option layout,
   * protocol text, then submit button.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.optionLayout, 1);
    sViewsWithIds.put(R.id.protocolTv, 2);
    sViewsWithIds.put(R.id.submitBtn, 3);
  }

  public IncludeLayoutAddSubmitBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings returns an array of 4, so slots 1 to 3 fit and slot 0 goes unused here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public IncludeLayoutAddSubmitBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast throws ClassCastException if the view under that id has a class incompatible with
    // the cast in the layout.
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[2], (androidx.appcompat.widget.AppCompatButton) bindings[3]);
    // Tagging the root lets DataBindingUtil.getBinding find this instance from the view.
    setRootTag(root);
  }

  public static IncludeLayoutAddSubmitBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IncludeLayoutAddSubmitBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_include_layout_add_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IncludeLayoutAddSubmitBinding bind(View view) {
    return new IncludeLayoutAddSubmitBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void setViewModel(ModelPublishViewModel value) {
    // Stores the view model without calling requestRebind or notifying any change.
    this.mViewModel = value;
  }

  @Override
  public void setHint(CharSequence value) {
    this.mHint = value;
  }

  @Override
  public void setLoading(Boolean value) {
    // A null Boolean is stored as is, because no unboxing happens here.
    this.mLoading = value;
  }
}
