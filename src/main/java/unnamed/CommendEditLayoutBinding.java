/*
 * Binds the tree inflated from m_model_commend_edit_layout and passes both constructors straight
 * to PrintScaleIncludeBinding, so the parent's code decides which views get fields. inflate and
 * bind work as in the other bindings. The overrides here replace the parent's versions and leave
 * no variables, no observed fields and nothing to draw.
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

/** Binding for layout m_model_commend_edit_layout: the scale and filling views of PrintScaleIncludeBinding, found by id. */
public class CommendEditLayoutBinding extends PrintScaleIncludeBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public CommendEditLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // This reaches the parent's two-argument constructor, so any view lookup happens in the
    // parent's code.
    super(bindingComponent, root);
  }

  public CommendEditLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, bindings);
  }

  public static CommendEditLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommendEditLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attachToParent adds the view afterwards and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.m_model_commend_edit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommendEditLayoutBinding bind(View view) {
    return new CommendEditLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, whatever the parent's version accepted.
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
