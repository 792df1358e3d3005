/*
 * Base class of a cart-and-pay binding. It holds eight views found in the layout: the paid and
 * unpaid groups with their click areas and buttons. It also holds two variables that a concrete
 * subclass stores and applies through its setters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of CartPayBinding: the views they pass up and the variables they set. */
public abstract class BindingBase extends ViewDataBinding {
  public final android.view.View addCartClickView;
  public final android.view.View buyClickView;
  public final androidx.constraintlayout.widget.Group paidGroup;
  public final androidx.constraintlayout.widget.Group unpaidGroup;
  public final android.view.View payClickView;
  public final androidx.appcompat.widget.AppCompatTextView purchaseBtn;
  public final androidx.appcompat.widget.AppCompatTextView shoppingCartBtn;
  public final androidx.appcompat.widget.AppCompatTextView toPayBtn;
  protected unnamed.ModelDetailViewModel mLifecycleOwner;
  /**
   * Boxed, so it can be null before setPaid is called.
   */
  protected java.lang.Boolean mPaid;

  /**
   * The eight views arrive in field order, view0 to view7, and are assigned once; the subclass
   * must pass them in that order or the fields point at the wrong views.
   */
  protected BindingBase(Object bindingComponent, View root, int localFieldCount,
      android.view.View view0,
      android.view.View view1,
      androidx.constraintlayout.widget.Group view2,
      androidx.constraintlayout.widget.Group view3,
      android.view.View view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatTextView view7) {
    super(bindingComponent, root, localFieldCount);
    this.addCartClickView = view0;
    this.buyClickView = view1;
    this.paidGroup = view2;
    this.unpaidGroup = view3;
    this.payClickView = view4;
    this.purchaseBtn = view5;
    this.shoppingCartBtn = view6;
    this.toPayBtn = view7;
  }

  public abstract void setPaid(java.lang.Boolean value);

  public abstract void setLifecycleOwner(unnamed.ModelDetailViewModel value);
}
