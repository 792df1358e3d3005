/*
 * Wraps the device-switcher layout with a direct reference to its ivMore image. inflate creates
 * the views and passes them to bind, which looks ivMore up once; getRoot hands back that same
 * root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_layout_switch_device: the device switcher of the device title bar. */
public class LayoutSwitchDeviceBinding implements ViewBinding {
  private final View rootView;
  public final ImageView ivMore;

  private LayoutSwitchDeviceBinding(View rootView, ImageView ivMore) {
    this.rootView = rootView;
    this.ivMore = ivMore;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LayoutSwitchDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the layout's own root, with parent used only for layout
    // params; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.m_devices_layout_switch_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSwitchDeviceBinding bind(View view) {
    return new LayoutSwitchDeviceBinding(view, view.findViewById(R.id.ivMore));
  }
}
