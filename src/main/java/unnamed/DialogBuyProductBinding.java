/*
 * Exposes a close icon, a RecyclerView and three text views of a dialog layout as final fields.
 * mapBindings fills a six-slot array from the id table, and the constructor casts slots 1 to 5
 * into the fields, which are set once and never reassigned. No data is bound here, so callers fill
 * the texts and give the RecyclerView its adapter and layout manager through these fields.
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

/** Binding for layout dialog_buy_product: the views that the code reads, found by id. */
public class DialogBuyProductBinding extends ViewDataBinding {
  /**
   * Slot numbers 1 to 5 match the indexes the constructor reads; no id maps to slot 0.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivClose, 1);
    sViewsWithIds.put(R.id.rvPayWay, 2);
    sViewsWithIds.put(R.id.tvPay, 3);
    sViewsWithIds.put(R.id.tvPrice, 4);
    sViewsWithIds.put(R.id.tvPriceTip, 5);
  }
  public final android.widget.ImageView ivClose;
  public final androidx.recyclerview.widget.RecyclerView rvPayWay;
  public final android.widget.TextView tvPay;
  public final android.widget.TextView tvPrice;
  public final android.widget.TextView tvPriceTip;

  public DialogBuyProductBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots, 0 to 5, so the highest mapped slot, 5, fits.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public DialogBuyProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivClose = (android.widget.ImageView) bindings[1];
    // The view with this id must be a RecyclerView or a subclass of it, or ClassCastException is
    // thrown while binding.
    this.rvPayWay = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.tvPay = (android.widget.TextView) bindings[3];
    this.tvPrice = (android.widget.TextView) bindings[4];
    this.tvPriceTip = (android.widget.TextView) bindings[5];
    // Because the root is tagged last, the tag is set only after every field cast has succeeded.
    setRootTag(root);
  }

  public static DialogBuyProductBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBuyProductBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_buy_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Uses the default DataBindingComponent that DataBindingUtil holds globally.
    return bind(root);
  }

  public static DialogBuyProductBinding bind(View view) {
    return new DialogBuyProductBinding(DataBindingUtil.getDefaultComponent(), view);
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
