/*
 * Inflates layout m_cs_layout_inner_model_list_item and wraps its root in a binding that extends
 * ModelListItemBinding. Both inflate factories funnel into bind, which builds the object with
 * DataBindingUtil's default component. The overrides here accept no variables, ignore field
 * changes and bind nothing.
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

/** Binding for layout m_cs_layout_inner_model_list_item: the views that the code reads, found by id. */
public class CsLayoutInnerModelListItemBinding extends ModelListItemBinding {
  /**
   * Starts empty, and nothing in this class adds entries to it.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public CsLayoutInnerModelListItemBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
  }

  public CsLayoutInnerModelListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, bindings);
  }

  public static CsLayoutInnerModelListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so that parent only supplies layout params, then adds the root itself;
   * parent must be non-null when attachToParent is true, or addView throws NullPointerException.
   */
  public static CsLayoutInnerModelListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_layout_inner_model_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsLayoutInnerModelListItemBinding bind(View view) {
    return new CsLayoutInnerModelListItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Returns false for every variable id, so no variable is ever accepted.
   */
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
