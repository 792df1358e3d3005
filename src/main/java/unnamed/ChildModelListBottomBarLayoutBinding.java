/*
 * Finds the eleven views of child_model_list_bottom_bar_layout by id. Eight text views show the
 * price, original price and discount and the buy, add to cart, go to cart, download and slice
 * actions. Three frame layouts group the promotion, add to cart and owned actions. No variable is
 * bound, so the page that holds the binding sets their text and visibility itself.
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

/** Binding for layout child_model_list_bottom_bar_layout: the views that the code reads, found by id. */
public class ChildModelListBottomBarLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Indexes 1 to 11 follow the order of the fields and of the casts below. A new id here also
    // needs a field, a cast and a larger array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.priceTv, 1);
    sViewsWithIds.put(R.id.originalPriceTv, 2);
    sViewsWithIds.put(R.id.discountTv, 3);
    sViewsWithIds.put(R.id.buyTv, 4);
    sViewsWithIds.put(R.id.addCartTv, 5);
    sViewsWithIds.put(R.id.goCartTv, 6);
    sViewsWithIds.put(R.id.downloadTv, 7);
    sViewsWithIds.put(R.id.sliceTv, 8);
    sViewsWithIds.put(R.id.promoLayout, 9);
    sViewsWithIds.put(R.id.addCartLayout, 10);
    sViewsWithIds.put(R.id.ownedActionLayout, 11);
  }
  public final android.widget.TextView priceTv;
  public final android.widget.TextView originalPriceTv;
  public final android.widget.TextView discountTv;
  public final android.widget.TextView buyTv;
  public final android.widget.TextView addCartTv;
  public final android.widget.TextView goCartTv;
  public final android.widget.TextView downloadTv;
  public final android.widget.TextView sliceTv;
  public final android.widget.FrameLayout promoLayout;
  public final android.widget.FrameLayout addCartLayout;
  public final android.widget.FrameLayout ownedActionLayout;

  public ChildModelListBottomBarLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Twelve slots, the highest index (11) plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public ChildModelListBottomBarLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0: no observable is tracked.
    super(bindingComponent, root, 0);
    // Each cast must match the view's type in the layout, or it throws ClassCastException when the
    // layout is bound.
    this.priceTv = (android.widget.TextView) bindings[1];
    this.originalPriceTv = (android.widget.TextView) bindings[2];
    this.discountTv = (android.widget.TextView) bindings[3];
    this.buyTv = (android.widget.TextView) bindings[4];
    this.addCartTv = (android.widget.TextView) bindings[5];
    this.goCartTv = (android.widget.TextView) bindings[6];
    this.downloadTv = (android.widget.TextView) bindings[7];
    this.sliceTv = (android.widget.TextView) bindings[8];
    this.promoLayout = (android.widget.FrameLayout) bindings[9];
    this.addCartLayout = (android.widget.FrameLayout) bindings[10];
    this.ownedActionLayout = (android.widget.FrameLayout) bindings[11];
    setRootTag(root);
  }

  public static ChildModelListBottomBarLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChildModelListBottomBarLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; addView runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.child_model_list_bottom_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChildModelListBottomBarLayoutBinding bind(View view) {
    // Builds the binding with the default DataBindingComponent from DataBindingUtil.
    return new ChildModelListBottomBarLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Schedules a pass whose executeBindings is empty, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false: nothing is ever waiting to be bound.
    return false;
  }
}
