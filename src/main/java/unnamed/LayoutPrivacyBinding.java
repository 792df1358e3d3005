/*
 * Inflates m_model_layout_privacy, or wraps an inflated view, and hands its share tip text view to
 * the parent binding class. The setters store the view model and the two Boolean settings in
 * fields; nothing is observed, setVariable rejects every id with false, executeBindings is empty
 * and hasPendingBindings always reports false.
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

/** Binding for layout m_model_layout_privacy: the views that the code reads, found by id. */
public class LayoutPrivacyBinding extends ModelLayoutPrivacyBinding {
  protected ModelPublishViewModel mViewModel;
  protected Boolean mModelBasedPrice;
  protected Boolean mPromotable;
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.shareTipTv, 1);
  }

  public LayoutPrivacyBinding(DataBindingComponent bindingComponent, View root) {
    // Array length 2 leaves slot 1 for the share tip view named in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public LayoutPrivacyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed-field slots; a view of another type at slot 1 makes the AppCompatTextView cast
    // throw ClassCastException.
    super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatTextView) bindings[1]);
    setRootTag(root);
  }

  public static LayoutPrivacyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutPrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives the root layout params from parent without adding
    // it; a null parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.m_model_layout_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPrivacyBinding bind(View view) {
    return new LayoutPrivacyBinding(DataBindingUtil.getDefaultComponent(), view);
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
    this.mViewModel = value;
  }

  @Override
  public void setModelBasedPrice(Boolean value) {
    this.mModelBasedPrice = value;
  }

  @Override
  public void setPromotable(Boolean value) {
    this.mPromotable = value;
  }
}
