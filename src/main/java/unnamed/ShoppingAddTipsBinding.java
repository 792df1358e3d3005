/*
 * Inflates layout shopping_add_tips and exposes nine of its views as final fields: three image
 * views and six text views. The two-argument constructor collects views by id through the static
 * table, and the three-argument one casts each array slot to its field. Every inflate path ends in
 * bind with the default component.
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

/** Binding for layout shopping_add_tips: the views that the code reads, found by id. */
public class ShoppingAddTipsBinding extends ViewDataBinding {
  /**
   * Each id is put at the slot its field is read from; e.g. R.id.tvNextCoin goes to 7, so
   * bindings[7] becomes tvNextCoin. Any change here must match the casts in the constructor.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivMoney1, 1);
    sViewsWithIds.put(R.id.ivMoney2, 2);
    sViewsWithIds.put(R.id.ivMoney3, 3);
    sViewsWithIds.put(R.id.tvGoto, 4);
    sViewsWithIds.put(R.id.tvHint, 5);
    sViewsWithIds.put(R.id.tvHintEnd, 6);
    sViewsWithIds.put(R.id.tvNextCoin, 7);
    sViewsWithIds.put(R.id.tvNextMoney, 8);
    sViewsWithIds.put(R.id.tvTips1, 9);
  }
  public final android.widget.ImageView ivMoney1;
  public final android.widget.ImageView ivMoney2;
  public final android.widget.ImageView ivMoney3;
  public final androidx.appcompat.widget.AppCompatTextView tvGoto;
  public final android.widget.TextView tvHint;
  public final android.widget.TextView tvHintEnd;
  public final android.widget.TextView tvNextCoin;
  public final android.widget.TextView tvNextMoney;
  public final android.widget.TextView tvTips1;

  public ShoppingAddTipsBinding(DataBindingComponent bindingComponent, View root) {
    // Ten slots: the nine mapped views sit at 1 to 9, and this class never reads slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public ShoppingAddTipsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivMoney1 = (android.widget.ImageView) bindings[1];
    this.ivMoney2 = (android.widget.ImageView) bindings[2];
    this.ivMoney3 = (android.widget.ImageView) bindings[3];
    // Cast to AppCompatTextView, so the view behind R.id.tvGoto must be that class or a subclass,
    // or the cast throws.
    this.tvGoto = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
    this.tvHint = (android.widget.TextView) bindings[5];
    this.tvHintEnd = (android.widget.TextView) bindings[6];
    this.tvNextCoin = (android.widget.TextView) bindings[7];
    this.tvNextMoney = (android.widget.TextView) bindings[8];
    this.tvTips1 = (android.widget.TextView) bindings[9];
    setRootTag(root);
  }

  public static ShoppingAddTipsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShoppingAddTipsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only lends layout params; the add below happens
    // only on request.
    View root = inflater.inflate(R.layout.shopping_add_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShoppingAddTipsBinding bind(View view) {
    return new ShoppingAddTipsBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Only schedules a rebind; with executeBindings empty, the rebind changes no view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
