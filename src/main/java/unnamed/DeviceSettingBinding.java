/*
 * Abstract data-binding class holding an icon image view and a title text view, both final. The
 * config field is not final, so a subclass or caller can replace it after construction.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.model.bean.InnerSettingDeviceConfigBean;

public abstract class DeviceSettingBinding extends ViewDataBinding {

  public InnerSettingDeviceConfigBean config;
  public final AppCompatImageView icon;
  public final AppCompatTextView title;

  public DeviceSettingBinding(Object obj, View view, int i, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView) {
    super(obj, view, i);
    this.icon = appCompatImageView;
    this.title = appCompatTextView;
  }
}
