/*
 * Inflates or wraps the m_devices_item_cfs_view view tree as a CfsItemBinding, mapping two child
 * views by id and handing them to the superclass. inflate builds the tree and passes the root to
 * bind, which runs mapBindings through the two-argument constructor. The overrides leave this
 * class with nothing to set or rebind.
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

/** Binding for layout m_devices_item_cfs_view: the views that the code reads, found by id. */
public class ItemCfsViewBinding extends CfsItemBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // cfsName goes to slot 1 and cfsView to slot 2 of the array built in the constructor below.
    sViewsWithIds.put(R.id.cfsName, 1);
    sViewsWithIds.put(R.id.cfsView, 2);
  }

  public ItemCfsViewBinding(DataBindingComponent bindingComponent, View root) {
    // A count of 3 gives slots 0 to 2, which matches the highest mapped index, 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ItemCfsViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // This class reads no slot itself; the whole array goes to CfsItemBinding's constructor.
    super(bindingComponent, root, bindings);
  }

  public static ItemCfsViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCfsViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_item_cfs_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCfsViewBinding bind(View view) {
    return new ItemCfsViewBinding(DataBindingUtil.getDefaultComponent(), view);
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
