/*
 * Holds the six views of a device group list item and the DeviceGroupBean it shows. inflate builds
 * the m_devices_group_item layout. bind wraps an existing view in the concrete
 * DeviceGroupCountBinding, passing a null component. setDeviceGroup is left to that subclass.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DeviceGroupCountBinding: the views they pass up and the variables they set. */
public abstract class BaseDataBinding2 extends ViewDataBinding {
  /**
   * rootLayout is an AppCompatImageView, while the ConstraintLayout is the field view0, filled
   * from parameter view1.
   */
  public final androidx.appcompat.widget.AppCompatImageView rootLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout view0;
  public final android.widget.LinearLayout view9;
  public final android.widget.LinearLayout view10;
  public final android.widget.LinearLayout view11;
  public final androidx.appcompat.widget.AppCompatTextView titleTv;
  protected com.rentetia.moduledevices.model.bean.DeviceGroupBean deviceGroup;

  protected BaseDataBinding2(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.constraintlayout.widget.ConstraintLayout view1,
      android.widget.LinearLayout view2,
      android.widget.LinearLayout view3,
      android.widget.LinearLayout view4,
      androidx.appcompat.widget.AppCompatTextView view5) {
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = view0;
    this.view0 = view1;
    this.view9 = view2;
    this.view10 = view3;
    this.view11 = view4;
    this.titleTv = view5;
  }

  public static BaseDataBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BaseDataBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the item's own root rather than the parent, so
    // bind receives the root; parent still supplies layout params. The root is then attached by
    // hand, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.m_devices_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BaseDataBinding2 bind(View view) {
    return new DeviceGroupCountBinding(null, view);
  }

  public abstract void setDeviceGroup(com.rentetia.moduledevices.model.bean.DeviceGroupBean value);
}
