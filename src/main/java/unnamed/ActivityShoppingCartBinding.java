/*
 * Wraps a view tree inflated from activity_shopping_cart and exposes 22 views plus two included
 * layouts as final fields. mapBindings places each view found under an id in sViewsWithIds into
 * its slot of a 25-slot array. The array constructor then casts slots 1 to 22 into view fields and
 * passes slots 23 and 24 to ShoppingAddTipsBinding.bind and ShoppingCartDialogBinding.bind. The
 * result gives typed access only, with no variables or observed fields.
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

/** Binding for layout activity_shopping_cart: the views that the code reads, found by id, and its two includes. */
public class ActivityShoppingCartBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each slot number here is read once in the constructor; the two include ids come last, at 23
    // and 24.
    sViewsWithIds.put(R.id.clBottom, 1);
    sViewsWithIds.put(R.id.clBottom2, 2);
    sViewsWithIds.put(R.id.clLapse, 3);
    sViewsWithIds.put(R.id.clVip, 4);
    sViewsWithIds.put(R.id.groupSale, 5);
    sViewsWithIds.put(R.id.ivSelectAll, 6);
    sViewsWithIds.put(R.id.mModelClBottom, 7);
    sViewsWithIds.put(R.id.mModelTvEdit, 8);
    sViewsWithIds.put(R.id.mModelTvGet, 9);
    sViewsWithIds.put(R.id.rvLapse, 10);
    sViewsWithIds.put(R.id.rvShopping, 11);
    sViewsWithIds.put(R.id.rvVip, 12);
    sViewsWithIds.put(R.id.scrollView, 13);
    sViewsWithIds.put(R.id.tvClearLapse, 14);
    sViewsWithIds.put(R.id.tvClearVip, 15);
    sViewsWithIds.put(R.id.tvDelete, 16);
    sViewsWithIds.put(R.id.tvLapseTitle, 17);
    sViewsWithIds.put(R.id.tvMoveToFavorites, 18);
    sViewsWithIds.put(R.id.tvPay, 19);
    sViewsWithIds.put(R.id.tvSalePrice, 20);
    sViewsWithIds.put(R.id.tvTotalPrice, 21);
    sViewsWithIds.put(R.id.tvVipTitle, 22);
    // Include roots: their slots hold the view under that id, later wrapped by the include's own
    // binding class.
    sViewsWithIds.put(R.id.layoutCoupon, 23);
    sViewsWithIds.put(R.id.layoutPriceDetail, 24);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout clBottom;
  public final androidx.constraintlayout.widget.ConstraintLayout clBottom2;
  public final androidx.constraintlayout.widget.ConstraintLayout clLapse;
  public final androidx.constraintlayout.widget.ConstraintLayout clVip;
  /**
   * groupSale is typed as plain View, so any view class under that id passes the cast.
   */
  public final android.view.View groupSale;
  public final androidx.appcompat.widget.AppCompatImageView ivSelectAll;
  public final android.view.View mModelClBottom;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvEdit;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvGet;
  public final androidx.recyclerview.widget.RecyclerView rvLapse;
  public final androidx.recyclerview.widget.RecyclerView rvShopping;
  public final androidx.recyclerview.widget.RecyclerView rvVip;
  public final androidx.core.widget.NestedScrollView scrollView;
  public final androidx.appcompat.widget.AppCompatTextView tvClearLapse;
  public final androidx.appcompat.widget.AppCompatTextView tvClearVip;
  public final androidx.appcompat.widget.AppCompatTextView tvDelete;
  public final android.widget.TextView tvLapseTitle;
  public final androidx.appcompat.widget.AppCompatTextView tvMoveToFavorites;
  public final androidx.appcompat.widget.AppCompatTextView tvPay;
  public final android.widget.TextView tvSalePrice;
  public final android.widget.TextView tvTotalPrice;
  public final android.widget.TextView tvVipTitle;
  public final ShoppingAddTipsBinding layoutCoupon;
  public final ShoppingCartDialogBinding layoutPriceDetail;

  public ActivityShoppingCartBinding(DataBindingComponent bindingComponent, View root) {
    // 25 is the highest slot, 24, plus one; adding an id needs a larger size here and a read in
    // the constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
  }

  public ActivityShoppingCartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast throws ClassCastException if the view under that id has another type; an id absent
    // from the layout leaves its field null.
    this.clBottom = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.clBottom2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.clLapse = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
    this.clVip = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
    this.groupSale = (android.view.View) bindings[5];
    this.ivSelectAll = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
    this.mModelClBottom = (android.view.View) bindings[7];
    this.mModelTvEdit = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
    this.mModelTvGet = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
    this.rvLapse = (androidx.recyclerview.widget.RecyclerView) bindings[10];
    this.rvShopping = (androidx.recyclerview.widget.RecyclerView) bindings[11];
    this.rvVip = (androidx.recyclerview.widget.RecyclerView) bindings[12];
    this.scrollView = (androidx.core.widget.NestedScrollView) bindings[13];
    this.tvClearLapse = (androidx.appcompat.widget.AppCompatTextView) bindings[14];
    this.tvClearVip = (androidx.appcompat.widget.AppCompatTextView) bindings[15];
    this.tvDelete = (androidx.appcompat.widget.AppCompatTextView) bindings[16];
    this.tvLapseTitle = (android.widget.TextView) bindings[17];
    this.tvMoveToFavorites = (androidx.appcompat.widget.AppCompatTextView) bindings[18];
    this.tvPay = (androidx.appcompat.widget.AppCompatTextView) bindings[19];
    this.tvSalePrice = (android.widget.TextView) bindings[20];
    this.tvTotalPrice = (android.widget.TextView) bindings[21];
    this.tvVipTitle = (android.widget.TextView) bindings[22];
    // Not cast: the view in slot 23 is handed to ShoppingAddTipsBinding.bind, which returns the
    // nested binding stored here.
    this.layoutCoupon = ShoppingAddTipsBinding.bind((View) bindings[23]);
    // Same for slot 24 with ShoppingCartDialogBinding; both nested bindings exist before the root
    // is tagged below.
    this.layoutPriceDetail = ShoppingCartDialogBinding.bind((View) bindings[24]);
    // Tagged only after all 24 fields are set, at the end of construction.
    setRootTag(root);
  }

  public static ActivityShoppingCartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityShoppingCartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; a true attachToParent with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_shopping_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityShoppingCartBinding bind(View view) {
    // Passes DataBindingUtil's default component, unchanged, into the constructor chain.
    return new ActivityShoppingCartBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, since no local observable fields are registered.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // Routes to requestRebind; the scheduled executeBindings is empty, so views keep their state.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false: no binding work is ever queued.
    return false;
  }
}
