/*
 * Holds the eleven views of the m_devices_lcd_print_before layout, and inflate and bind build its
 * DeviceParamsBindingImpl subclass; this class declares no variables of its own.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DeviceParamsBindingImpl: the views they pass up and the variables they set. */
public abstract class DeviceParamsBinding extends ViewDataBinding {
  public final android.view.View rootLayout;
  public final androidx.appcompat.widget.AppCompatTextView view9;
  public final android.widget.Space view7;
  public final android.widget.LinearLayout view6;
  public final androidx.constraintlayout.widget.ConstraintLayout view2;
  public final androidx.constraintlayout.widget.ConstraintLayout view0;
  public final android.widget.LinearLayout view4;
  public final android.widget.ScrollView view5;
  public final androidx.appcompat.widget.AppCompatTextView view10;
  public final androidx.appcompat.widget.AppCompatTextView view3;
  public final android.widget.Space view1;

  /**
   * localFieldCount tells the base class how many observed fields the subclass tracks.
   */
  protected DeviceParamsBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      android.widget.Space view2,
      android.widget.LinearLayout view3,
      androidx.constraintlayout.widget.ConstraintLayout view4,
      androidx.constraintlayout.widget.ConstraintLayout view5,
      android.widget.LinearLayout view6,
      android.widget.ScrollView view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      android.widget.Space view10) {
    super(bindingComponent, root, localFieldCount);
    // Each field takes the parameter at its position, not the one of the same name: rootLayout
    // gets view0, field view9 gets parameter view1, and field view1 gets the last parameter,
    // view10.
    this.rootLayout = view0;
    this.view9 = view1;
    this.view7 = view2;
    this.view6 = view3;
    this.view2 = view4;
    this.view0 = view5;
    this.view4 = view6;
    this.view5 = view7;
    this.view10 = view8;
    this.view3 = view9;
    this.view1 = view10;
  }

  public static DeviceParamsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and then added by hand, so parent must be non-null when
   * attachToParent is true.
   */
  public static DeviceParamsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_lcd_print_before, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceParamsBinding bind(View view) {
    // Builds the subclass directly with a null binding component rather than DataBindingUtil's
    // default one.
    return new DeviceParamsBindingImpl(null, view);
  }
}
