/*
 * Inflates layout item_mine_item, or wraps a given root, and builds a binding whose only view is
 * the one mapBindings puts in slot 0. That slot goes to the superclass as its text view. There are
 * no variables, observers or binding expressions, so executeBindings has nothing to write.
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

/** Binding for layout item_mine_item: the views that the code reads, found by id. */
public class ItemMineItemBinding extends MineCenterBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public ItemMineItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public ItemMineItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A view of another type in slot 0 throws ClassCastException here; an empty slot passes null
    // to the superclass.
    super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatTextView) bindings[0]);
    setRootTag(root);
  }

  public static ItemMineItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMineItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // With the one-argument inflate the parent is null, so the root's layout_ attributes are
    // dropped.
    View root = inflater.inflate(R.layout.item_mine_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMineItemBinding bind(View view) {
    return new ItemMineItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
