/*
 * Inflates the shop-hint layout and wraps its root, which is the only view this binding exposes.
 * The static inflate and bind both end in the private constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout add_devices_shop_hint: the hint under the shop icon of the add-device screen. */
public class AddDevicesShopHintBinding implements ViewBinding {
  private final View rootView;

  private AddDevicesShopHintBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static AddDevicesShopHintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with parent only supplying layout params, and is then added
    // by hand. Asking to attach with a null parent fails on addView.
    View root = inflater.inflate(R.layout.add_devices_shop_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddDevicesShopHintBinding bind(View view) {
    return new AddDevicesShopHintBinding(view);
  }
}
