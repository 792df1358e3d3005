/*
 * Inflates or wraps the activity_coupon_model_list layout and exposes a fragment container frame,
 * a name text view and an included search layout. mapBindings fills a four-slot array from the id
 * table. The array constructor casts slots 1 and 2, and wraps slot 3 in its own binding. The outer
 * binding declares no variables and observes no fields.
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

/** Binding for layout activity_coupon_model_list: the views that the code reads, found by id. */
public class ActivityCouponModelListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragmentContainer, 1);
    sViewsWithIds.put(R.id.nameTv, 2);
    sViewsWithIds.put(R.id.searchLayout, 3);
  }
  public final android.widget.FrameLayout fragmentContainer;
  public final android.widget.TextView nameTv;
  /**
   * A nested binding rather than a view. Slot 3 holds the included layout's root, and
   * SearchIncludeBinding.bind builds a binding over it.
   */
  public final SearchIncludeBinding searchLayout;

  public ActivityCouponModelListBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: the three mapped ids plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ActivityCouponModelListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.fragmentContainer = (android.widget.FrameLayout) bindings[1];
    this.nameTv = (android.widget.TextView) bindings[2];
    this.searchLayout = SearchIncludeBinding.bind((View) bindings[3]);
    setRootTag(root);
  }

  public static ActivityCouponModelListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCouponModelListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root as the layout view that bind needs. attachToParent then adds
    // it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_coupon_model_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCouponModelListBinding bind(View view) {
    return new ActivityCouponModelListBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Only requests a rebind; with executeBindings empty, this changes no view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
