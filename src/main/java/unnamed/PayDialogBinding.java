/*
 * Finds the ten views of the pay dialog and keeps them in final fields. Six are typed only as
 * View, so callers cast them before using type-specific methods, while the two RecyclerViews and
 * three TextViews come typed. The binding keeps no state beyond these fields and never rebinds
 * them.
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

/** Binding for layout l_thirty_pay_dialog: the views that the code reads, found by id. */
public class PayDialogBinding extends ViewDataBinding {
  /**
   * Ten ids fill slots 1 to 10, so mapBindings below gets 11, with slot 0 unread.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lThirtyFlAgree, 1);
    // Some ids are snake_case and some camelCase, and the fields turn both into camelCase; for
    // example, l_thirty_hint becomes lThirtyHint.
    sViewsWithIds.put(R.id.l_thirty_hint, 2);
    sViewsWithIds.put(R.id.lThirtyIvAgree, 3);
    sViewsWithIds.put(R.id.l_thirty_iv_close, 4);
    sViewsWithIds.put(R.id.l_thirty_iv_down, 5);
    sViewsWithIds.put(R.id.lThirtyRvKuwe, 6);
    sViewsWithIds.put(R.id.lThirtyRvPayWay, 7);
    sViewsWithIds.put(R.id.lThirtyTvAgreement, 8);
    sViewsWithIds.put(R.id.lThirtyTvBalance, 9);
    sViewsWithIds.put(R.id.lThirtyTvPay, 10);
  }
  public final android.view.View lThirtyFlAgree;
  public final android.view.View lThirtyHint;
  public final android.view.View lThirtyIvAgree;
  public final android.view.View lThirtyIvClose;
  public final android.view.View lThirtyIvDown;
  public final androidx.recyclerview.widget.RecyclerView lThirtyRvKuwe;
  public final androidx.recyclerview.widget.RecyclerView lThirtyRvPayWay;
  public final android.widget.TextView lThirtyTvAgreement;
  public final android.widget.TextView lThirtyTvBalance;
  public final android.widget.TextView lThirtyTvPay;

  public PayDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public PayDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A cast to plain View cannot fail on any view, but a layout that drops the id leaves the
    // field null.
    this.lThirtyFlAgree = (android.view.View) bindings[1];
    this.lThirtyHint = (android.view.View) bindings[2];
    this.lThirtyIvAgree = (android.view.View) bindings[3];
    this.lThirtyIvClose = (android.view.View) bindings[4];
    this.lThirtyIvDown = (android.view.View) bindings[5];
    // The RecyclerView and TextView casts throw ClassCastException if the layout changes that
    // view's class.
    this.lThirtyRvKuwe = (androidx.recyclerview.widget.RecyclerView) bindings[6];
    this.lThirtyRvPayWay = (androidx.recyclerview.widget.RecyclerView) bindings[7];
    this.lThirtyTvAgreement = (android.widget.TextView) bindings[8];
    this.lThirtyTvBalance = (android.widget.TextView) bindings[9];
    this.lThirtyTvPay = (android.widget.TextView) bindings[10];
    setRootTag(root);
  }

  public static PayDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PayDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach false returns the dialog root rather than the parent; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.l_thirty_pay_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PayDialogBinding bind(View view) {
    return new PayDialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
