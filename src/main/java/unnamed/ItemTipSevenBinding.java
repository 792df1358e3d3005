/*
 * Wraps the inflated item_tip_seven view tree in a data-binding object that holds no views and no
 * variables. The inflate overloads inflate the layout, optionally add it to a parent, then call
 * bind, which builds the binding around the root. The root tag lets DataBindingUtil find the
 * binding again from the view.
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

/** Binding for layout item_tip_seven: the views that the code reads, found by id. */
public class ItemTipSevenBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public ItemTipSevenBinding(DataBindingComponent bindingComponent, View root) {
    // The array has one slot and the id map is empty, so no view is captured; the three-argument
    // constructor ignores the array anyway.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public ItemTipSevenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static ItemTipSevenBinding inflate(LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  public static ItemTipSevenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tip_seven, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTipSevenBinding bind(View view) {
    return new ItemTipSevenBinding(DataBindingUtil.getDefaultComponent(), view);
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
