/*
 * Inflates layout shopping_cart_dialog and exposes eight views as final fields: a content
 * container, two views typed as plain View, a close icon and four price text views. Views are
 * collected once by id in the two-argument constructor and cast slot by slot in the three-argument
 * one. The binding holds no variables and runs no expressions.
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

/** Binding for layout shopping_cart_dialog: the views that the code reads, found by id. */
public class ShoppingCartDialogBinding extends ViewDataBinding {
  /**
   * Slots 1 to 8 follow the field order; e.g. R.id.tvSalePrice at 7 is read into tvSalePrice.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clContent, 1);
    sViewsWithIds.put(R.id.groupCoupon, 2);
    sViewsWithIds.put(R.id.groupSale, 3);
    sViewsWithIds.put(R.id.ivClose, 4);
    sViewsWithIds.put(R.id.tvCouponPrice, 5);
    sViewsWithIds.put(R.id.tvDiscountPrice, 6);
    sViewsWithIds.put(R.id.tvSalePrice, 7);
    sViewsWithIds.put(R.id.tvTotalPrice, 8);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout clContent;
  public final android.view.View groupCoupon;
  public final android.view.View groupSale;
  public final androidx.appcompat.widget.AppCompatImageView ivClose;
  public final android.widget.TextView tvCouponPrice;
  public final android.widget.TextView tvDiscountPrice;
  public final android.widget.TextView tvSalePrice;
  public final android.widget.TextView tvTotalPrice;

  public ShoppingCartDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots, one more than the mapped views, since the slots here start at 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public ShoppingCartDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.clContent = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    // Typed as View, so callers reach only View methods, such as visibility, on groupCoupon and
    // groupSale.
    this.groupCoupon = (android.view.View) bindings[2];
    this.groupSale = (android.view.View) bindings[3];
    this.ivClose = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
    this.tvCouponPrice = (android.widget.TextView) bindings[5];
    this.tvDiscountPrice = (android.widget.TextView) bindings[6];
    this.tvSalePrice = (android.widget.TextView) bindings[7];
    this.tvTotalPrice = (android.widget.TextView) bindings[8];
    setRootTag(root);
  }

  public static ShoppingCartDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ShoppingCartDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false; attachToParent true needs a non-null parent for the add below.
    View root = inflater.inflate(R.layout.shopping_cart_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShoppingCartDialogBinding bind(View view) {
    return new ShoppingCartDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable is registered, as the zero passed to super shows, so no field change is ever
    // handled.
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
    // Always false, since executeBindings has no work that could be pending.
    return false;
  }
}
