/*
 * Binds the cart_limit_dialog layout and exposes its cancel and confirm text views. mapBindings
 * fills an array by the slot numbers in sViewsWithIds, the constructor casts two slots into
 * fields, and the binding hooks never have work to do.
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

/** Binding for layout cart_limit_dialog: the views that the code reads, found by id. */
public class CartLimitDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers are indexes into the mapBindings array; slot 0 is left to the root, so the ids
    // start at 1.
    sViewsWithIds.put(R.id.cancelTv, 1);
    sViewsWithIds.put(R.id.confirmTv, 2);
  }
  public final android.widget.TextView cancelTv;
  public final android.widget.TextView confirmTv;

  public CartLimitDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: 0 for the root, 1 for cancelTv and 2 for confirmTv. The count must stay one
    // above the highest slot number in the map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public CartLimitDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each index must match the slot given to that id in the map. A view of another type makes the
    // cast throw ClassCastException.
    this.cancelTv = (android.widget.TextView) bindings[1];
    this.confirmTv = (android.widget.TextView) bindings[2];
    // Tags the root so DataBindingUtil.getBinding can return this binding from the view.
    setRootTag(root);
  }

  public static CartLimitDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CartLimitDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; if attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.cart_limit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CartLimitDialogBinding bind(View view) {
    return new CartLimitDialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
