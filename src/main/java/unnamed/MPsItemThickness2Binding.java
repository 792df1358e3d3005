/*
 * Wraps the m_ps_item_thickness2 view tree for the data binding library; it keeps no view fields
 * and binds no data. inflate hands the new root to bind, the constructor tags that root with this
 * binding, and the rebind hooks are left empty.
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

/** Binding for layout m_ps_item_thickness2, made by the parking-sign mapper. */
public class MPsItemThickness2Binding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public MPsItemThickness2Binding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public MPsItemThickness2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes zero as the count of observed local fields, which matches onFieldChange returning
    // false.
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static MPsItemThickness2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MPsItemThickness2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so its layout params come from the parent. It is attached
    // afterwards only when asked, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.m_ps_item_thickness2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MPsItemThickness2Binding bind(View view) {
    return new MPsItemThickness2Binding(DataBindingUtil.getDefaultComponent(), view);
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
