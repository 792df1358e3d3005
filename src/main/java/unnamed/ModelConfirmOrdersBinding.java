/*
 * Wraps an inflated model_confirm_orders layout and exposes nineteen id-found views as typed
 * fields for the order confirmation code to fill. mapBindings collects the views into an array by
 * the slot numbers in sViewsWithIds, and the constructor casts each slot into its field. After
 * that the binding computes nothing, because executeBindings is empty and there are no variables.
 * Callers therefore set totals, coupon rows and the agreement text on the fields directly.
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

/** Binding for layout model_confirm_orders: the views that the code reads, found by id. */
public class ModelConfirmOrdersBinding extends ViewDataBinding {
  /**
   * Slots run from 1 to 19 with none repeated; adding a view needs a new id here, a larger count
   * in the first constructor and a matching cast in the second.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.groupSale, 1);
    sViewsWithIds.put(R.id.ivCheck, 2);
    sViewsWithIds.put(R.id.ivMore, 3);
    sViewsWithIds.put(R.id.llCoupon, 4);
    sViewsWithIds.put(R.id.llMoreView, 5);
    sViewsWithIds.put(R.id.mModelTvCoin, 6);
    sViewsWithIds.put(R.id.mModelTvMyCoin, 7);
    sViewsWithIds.put(R.id.mModelTvTotalSum, 8);
    sViewsWithIds.put(R.id.paidValueTv, 9);
    sViewsWithIds.put(R.id.purchaseAgreeTv, 10);
    sViewsWithIds.put(R.id.rvModels, 11);
    sViewsWithIds.put(R.id.tvAgreementDesc, 12);
    sViewsWithIds.put(R.id.tvConfirm, 13);
    sViewsWithIds.put(R.id.tvCoupon, 14);
    sViewsWithIds.put(R.id.tvMore, 15);
    sViewsWithIds.put(R.id.tvNotCoupon, 16);
    sViewsWithIds.put(R.id.tvRealAmount, 17);
    sViewsWithIds.put(R.id.tvReducedPrice, 18);
    sViewsWithIds.put(R.id.tvTotalPrice, 19);
  }
  /**
   * Declared as a plain View, so any view type under this id is accepted.
   */
  public final android.view.View groupSale;
  public final android.widget.ImageView ivCheck;
  public final android.widget.ImageView ivMore;
  public final android.widget.LinearLayout llCoupon;
  public final android.widget.LinearLayout llMoreView;
  public final android.widget.TextView mModelTvCoin;
  /**
   * Also a plain View, unlike the TextView fields beside it, so text cannot be set through this
   * field without a cast.
   */
  public final android.view.View mModelTvMyCoin;
  public final android.widget.TextView mModelTvTotalSum;
  public final android.widget.TextView paidValueTv;
  public final android.widget.TextView purchaseAgreeTv;
  /**
   * The caller must set the adapter and layout manager; nothing here configures the list.
   */
  public final androidx.recyclerview.widget.RecyclerView rvModels;
  /**
   * A TextView subclass from the QMUI library; the constructor's cast requires the layout to use
   * that class or a subclass of it.
   */
  public final com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView tvAgreementDesc;
  public final android.widget.TextView tvConfirm;
  public final android.widget.TextView tvCoupon;
  public final android.widget.TextView tvMore;
  public final android.widget.TextView tvNotCoupon;
  public final android.widget.TextView tvRealAmount;
  public final android.widget.TextView tvReducedPrice;
  public final android.widget.TextView tvTotalPrice;

  public ModelConfirmOrdersBinding(DataBindingComponent bindingComponent, View root) {
    // 20 is one past the highest slot, 19, so every index read below is in range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
  }

  public ModelConfirmOrdersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 tells the base class there are no observable fields to watch.
    super(bindingComponent, root, 0);
    this.groupSale = (android.view.View) bindings[1];
    this.ivCheck = (android.widget.ImageView) bindings[2];
    this.ivMore = (android.widget.ImageView) bindings[3];
    this.llCoupon = (android.widget.LinearLayout) bindings[4];
    this.llMoreView = (android.widget.LinearLayout) bindings[5];
    this.mModelTvCoin = (android.widget.TextView) bindings[6];
    this.mModelTvMyCoin = (android.view.View) bindings[7];
    this.mModelTvTotalSum = (android.widget.TextView) bindings[8];
    this.paidValueTv = (android.widget.TextView) bindings[9];
    this.purchaseAgreeTv = (android.widget.TextView) bindings[10];
    this.rvModels = (androidx.recyclerview.widget.RecyclerView) bindings[11];
    this.tvAgreementDesc = (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[12];
    this.tvConfirm = (android.widget.TextView) bindings[13];
    this.tvCoupon = (android.widget.TextView) bindings[14];
    this.tvMore = (android.widget.TextView) bindings[15];
    this.tvNotCoupon = (android.widget.TextView) bindings[16];
    this.tvRealAmount = (android.widget.TextView) bindings[17];
    this.tvReducedPrice = (android.widget.TextView) bindings[18];
    this.tvTotalPrice = (android.widget.TextView) bindings[19];
    // Tags the root with this binding so DataBindingUtil.getBinding on the root returns it.
    setRootTag(root);
  }

  public static ModelConfirmOrdersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelConfirmOrdersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, and attaching is done by hand below, so the returned binding is
    // the same either way.
    View root = inflater.inflate(R.layout.model_confirm_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelConfirmOrdersBinding bind(View view) {
    return new ModelConfirmOrdersBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // requestRebind schedules executeBindings, which is empty, so this only costs a frame
    // callback.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since nothing here can become dirty.
    return false;
  }
}
