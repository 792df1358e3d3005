/*
 * Inflates the calling-code list's letter row, or wraps a view of it, and exposes its text view.
 * The layout has no binding variables or observed fields, so the data-binding hooks below do
 * nothing beyond the base class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_account_layout_area_code_letter: the letter of the section at the top of the calling-code list. */
public class AreaCodeLetterBinding extends ViewDataBinding {
  public final android.widget.TextView letterText;

  public AreaCodeLetterBinding(DataBindingComponent bindingComponent, View root) {
    // Zero local fields, so nothing in the layout is watched for changes.
    super(bindingComponent, root, 0);
    this.letterText = root.findViewById(R.id.letterText);
    // Tags the root with this binding so the data-binding library can return it for the same view
    // later.
    setRootTag(root);
  }

  public static AreaCodeLetterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AreaCodeLetterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent so it gets the parent's layout params, but it is
    // attached only below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.m_account_layout_area_code_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AreaCodeLetterBinding bind(View view) {
    return new AreaCodeLetterBinding(DataBindingUtil.getDefaultComponent(), view);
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
}
