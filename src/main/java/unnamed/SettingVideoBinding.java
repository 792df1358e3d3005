/*
 * setViewModel registers for the model's changes and onFieldChange marks the binding dirty on each
 * one. executeBindings then reads three getters into the switches, while taps call the matching
 * toggle method on the model.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_devices_setting_video, made by the data binder mapper: the MDevicesSettingVideoBinding that
 * VideoSettingFragment uses. Each switch shows its setting as the view model holds it and, tapped, toggles it there.
 */
public class SettingVideoBinding extends MDevicesSettingVideoBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  /** Bit 0: the view model (any of its properties); bit 1: rebind everything. */
  private long mDirtyFlags = -1L;

  public SettingVideoBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: the switches are not in sViewsWithIds, so mapBindings finds them at slots 1 to 3
    // by the binding tags in the layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public SettingVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field, id 0, which is the view model that setViewModel registers.
    super(bindingComponent, root, 1, (CompoundButton) bindings[1], (CompoundButton) bindings[2], (CompoundButton) bindings[3]);
    // Clears the binding tags that mapBindings used to find each switch.
    this.videoElapseSwitch.setTag(null);
    this.nozzleMoveSnapshotSwitch.setTag(null);
    this.elapseUploadSwitch.setTag(null);
    // Before a view model is set, a tap only flips the switch itself and toggles nothing in the
    // model.
    this.videoElapseSwitch.setOnClickListener(v -> { if (mViewModel != null) mViewModel.toggleVideoElapse(); });
    this.nozzleMoveSnapshotSwitch.setOnClickListener(v -> { if (mViewModel != null) mViewModel.toggleNozzleMoveSnapshot(); });
    this.elapseUploadSwitch.setOnClickListener(v -> { if (mViewModel != null) mViewModel.toggleElapseUpload(); });
    setRootTag(root);
    // Sets the flags to 0x2 so that the first pass writes all three switches, which stay unchecked
    // while the model is null.
    invalidateAll();
  }

  public static SettingVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_setting_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingVideoBinding bind(View view) {
    return new SettingVideoBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((VideoSettingViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(VideoSettingViewModel viewModel) {
    // Registering slot 0 means later property changes from this model reach onFieldChange with
    // localFieldId 0.
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any property change of the model, whatever its fieldId, marks bit 0; returning true asks for
    // a rebind.
    if (localFieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The flags are read and cleared under the lock, so a change that arrives during the pass
      // sets them again and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    VideoSettingViewModel viewModel = mViewModel;
    // Runs for bit 0 or bit 1: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so all
    // three switches are written.
    if ((dirtyFlags & 0x3L) != 0) {
      // The adapter calls setChecked only when the state differs, so rewriting an unchanged value
      // fires no change listener.
      CompoundButtonBindingAdapter.setChecked(this.videoElapseSwitch, viewModel != null && viewModel.getVideoElapse());
      CompoundButtonBindingAdapter.setChecked(this.nozzleMoveSnapshotSwitch, viewModel != null && viewModel.getNozzleMoveSnapshot());
      CompoundButtonBindingAdapter.setChecked(this.elapseUploadSwitch, viewModel != null && viewModel.getElapseUploadEnable());
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }
}
