/*
 * Inflates layout item_mine_center_pay2, or wraps a root that is already inflated, and ties a
 * binding object to that root. Every route ends in the two-argument constructor, which maps the
 * tree and hands off to the three-argument one. That constructor reads nothing from the mapped
 * array, so this class holds no view fields and pushes no data into the layout.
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

/** Binding for layout item_mine_center_pay2: the views that the code reads, found by id. */
public class ItemMineCenterPay2Binding extends MineLoginViewBinding {
  /**
   * Empty, so mapBindings claims no view by its id alone.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public ItemMineCenterPay2Binding(DataBindingComponent bindingComponent, View root) {
    // Builds a one-slot array over the tree; with the empty id map, at most the root can land in
    // slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public ItemMineCenterPay2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Tags the root with this binding so a later lookup by view finds it.
    setRootTag(root);
  }

  public static ItemMineCenterPay2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMineCenterPay2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params here; the view is attached by hand below, and only
    // when asked.
    View root = inflater.inflate(R.layout.item_mine_center_pay2, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMineCenterPay2Binding bind(View view) {
    return new ItemMineCenterPay2Binding(DataBindingUtil.getDefaultComponent(), view);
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
