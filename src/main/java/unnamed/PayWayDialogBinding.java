/*
 * Wraps the l_thirty_pay_way_dialog layout and exposes its close icon, pay button, payment-way
 * list and price text as typed fields. mapBindings fills a five-slot array using the ids
 * registered in the static block. The second constructor then casts slots 1 to 4 into the fields
 * before tagging the root. There are no variables or expressions, so rebind requests change
 * nothing.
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

/** Binding for layout l_thirty_pay_way_dialog: the views that the code reads, found by id. */
public class PayWayDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each number is the array slot that the constructor reads back. Adding a view needs a new
    // slot here, a matching cast in the constructor, and a larger count passed to mapBindings,
    // which is now 5: slot 0 plus four views.
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.payBtn, 2);
    sViewsWithIds.put(R.id.payWayRv, 3);
    sViewsWithIds.put(R.id.priceTv, 4);
  }
  public final android.widget.ImageView closeIv;
  public final android.widget.TextView payBtn;
  public final androidx.recyclerview.widget.RecyclerView payWayRv;
  public final android.widget.TextView priceTv;

  public PayWayDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public PayWayDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view type in the layout, or construction throws ClassCastException.
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.payBtn = (android.widget.TextView) bindings[2];
    this.payWayRv = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.priceTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static PayWayDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PayWayDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.l_thirty_pay_way_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PayWayDialogBinding bind(View view) {
    return new PayWayDialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
