package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_model_layout_coupon_simple_item, a coupon row (the coupon sheet's pages, the model page's
 * coupon row); the mapper makes its LayoutCouponSimpleItemBinding.
 */
public abstract class CouponItemBinding extends ViewDataBinding {
  /** The coupon's worth, name, the order sum it needs, its last valid day and whether it can still be taken. */
  public final TextView valueTv;
  public final TextView nameTv;
  public final TextView reachTv;
  public final TextView validTv;
  public final TextView statusTv;
  public Object mCoupon;

  protected CouponItemBinding(Object bindingComponent, View root, int localFieldCount, TextView valueTv, TextView nameTv,
      TextView reachTv, TextView validTv, TextView statusTv) {
    super(bindingComponent, root, localFieldCount);
    this.valueTv = valueTv;
    this.nameTv = nameTv;
    this.reachTv = reachTv;
    this.validTv = validTv;
    this.statusTv = statusTv;
  }

  public static CouponItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CouponItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.m_model_layout_coupon_simple_item, parent, attachToParent);
  }

  public static CouponItemBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public abstract void setCoupon(Object coupon);

  public Object getCoupon() {
    return mCoupon;
  }
}
