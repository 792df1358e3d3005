/*
 * Gives typed access to the close icon, tab segment, title and view pager of the coupon list
 * layout. inflate and bind both end in the two-argument constructor, which fills an array from the
 * id table through mapBindings and hands it to the constructor that casts each slot. Nothing is
 * bound from variables, so the rebind hooks do nothing.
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

/** Binding for layout coupon_list: the views that the code reads, found by id. */
public class CouponListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.tabSegment, 2);
    sViewsWithIds.put(R.id.titleTv, 3);
    sViewsWithIds.put(R.id.viewPager, 4);
  }
  public final android.widget.ImageView closeIv;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final android.widget.TextView titleTv;
  public final androidx.viewpager.widget.ViewPager viewPager;

  public CouponListBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: the four ids use slots 1 to 4, and slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public CouponListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[2];
    this.titleTv = (android.widget.TextView) bindings[3];
    this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[4];
    setRootTag(root);
  }

  public static CouponListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CouponListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the view joins it through addView, and only when
    // asked.
    View root = inflater.inflate(R.layout.coupon_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CouponListBinding bind(View view) {
    return new CouponListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout has no variables, so every id is refused with false.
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
    // The rebind this requests runs an empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
