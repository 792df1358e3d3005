/*
 * Declares the timelapse settings page's binding as an abstract base. The inflate and bind helpers
 * go through DataBindingUtil, which returns whatever concrete subclass is registered for the
 * layout. That subclass implements setViewModel, and getViewModel returns whatever is in
 * mViewModel, which is null until it is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_setting_video (VideoSettingFragment's page); the mapper makes its SettingVideoBinding. */
public abstract class MDevicesSettingVideoBinding extends ViewDataBinding {
  /** The switches of the view model's three settings: timelapse, a photo when the nozzle moves, timelapse upload. */
  public final CompoundButton videoElapseSwitch;
  public final CompoundButton nozzleMoveSnapshotSwitch;
  public final CompoundButton elapseUploadSwitch;
  /**
   * Protected so that a subclass can store the model here for getViewModel.
   */
  protected VideoSettingViewModel mViewModel;

  protected MDevicesSettingVideoBinding(Object bindingComponent, View root, int localFieldCount,
      CompoundButton videoElapseSwitch, CompoundButton nozzleMoveSnapshotSwitch, CompoundButton elapseUploadSwitch) {
    // The subclass supplies the switches and the count of observed fields, so this base does no
    // view lookups of its own.
    super(bindingComponent, root, localFieldCount);
    this.videoElapseSwitch = videoElapseSwitch;
    this.nozzleMoveSnapshotSwitch = nozzleMoveSnapshotSwitch;
    this.elapseUploadSwitch = elapseUploadSwitch;
  }

  public static MDevicesSettingVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MDevicesSettingVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The result is cast to this type, so a layout bound to a different binding class would fail
    // with a ClassCastException.
    return DataBindingUtil.inflate(inflater, R.layout.m_devices_setting_video, parent, attachToParent);
  }

  public static MDevicesSettingVideoBinding bind(View view) {
    return DataBindingUtil.bind(view);
  }

  public abstract void setViewModel(VideoSettingViewModel viewModel);

  public VideoSettingViewModel getViewModel() {
    return mViewModel;
  }
}
