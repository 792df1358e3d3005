/*
 * Holds the four views of the coupon layout for subclasses, which find the views and pass them to
 * the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of CouponLayoutBinding: the views they pass up and the variables they set. */
public abstract class CouponLayoutBindingBase extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout root;
  public final androidx.recyclerview.widget.RecyclerView couponRv;
  public final androidx.appcompat.widget.AppCompatTextView getCouponTv;
  public final android.view.View rvCoverView;

  protected CouponLayoutBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      androidx.recyclerview.widget.RecyclerView view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      android.view.View view3) {
    super(bindingComponent, root, localFieldCount);
    // The root field takes view0; the root parameter goes only to the superclass as the binding's
    // root view.
    this.root = view0;
    this.couponRv = view1;
    this.getCouponTv = view2;
    this.rvCoverView = view3;
  }
}
