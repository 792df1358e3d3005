/*
 * Binds layout m_devices_fragment_device_main3, exposing nine views from its title bar and content
 * area as final fields. The two-argument constructor gathers views into a ten-slot array by the
 * slots in sViewsWithIds. The three-argument constructor casts eight of them and wraps one,
 * layoutSwitchDevice, in its own binding class. No data is bound, so callers drive every view
 * through these fields.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_fragment_device_main3: the views that the code reads, found by id. */
public class MDevicesFragmentDeviceMain3Binding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // The nine ids take slots 1 to 9 in the order shown, and the constructor reads each field from
    // the same number.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clTitleBar, 1);
    sViewsWithIds.put(R.id.flDeviceContent, 2);
    sViewsWithIds.put(R.id.ivAdd, 3);
    sViewsWithIds.put(R.id.layoutSwitchDevice, 4);
    sViewsWithIds.put(R.id.llDeviceTitle, 5);
    sViewsWithIds.put(R.id.mDevicesBack, 6);
    sViewsWithIds.put(R.id.tvDeviceName, 7);
    sViewsWithIds.put(R.id.tvGroupCount, 8);
    sViewsWithIds.put(R.id.vStatusBar, 9);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout clTitleBar;
  public final android.widget.FrameLayout flDeviceContent;
  public final android.widget.ImageView ivAdd;
  public final LayoutSwitchDeviceBinding layoutSwitchDevice;
  /**
   * Declared as a TextView, so the cast of slot 5 fails if the layout puts another view type under
   * this id.
   */
  public final android.widget.TextView llDeviceTitle;
  public final android.view.View mDevicesBack;
  public final android.widget.TextView tvDeviceName;
  public final android.widget.TextView tvGroupCount;
  public final android.view.View vStatusBar;

  public MDevicesFragmentDeviceMain3Binding(DataBindingComponent bindingComponent, View root) {
    // Ten slots, so index 9 (vStatusBar) is in range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public MDevicesFragmentDeviceMain3Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.clTitleBar = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.flDeviceContent = (android.widget.FrameLayout) bindings[2];
    this.ivAdd = (android.widget.ImageView) bindings[3];
    // Slot 4 is passed to LayoutSwitchDeviceBinding.bind instead of being cast. The field is
    // therefore a binding object, and the views inside that part of the layout are reached through
    // it.
    this.layoutSwitchDevice = LayoutSwitchDeviceBinding.bind((View) bindings[4]);
    this.llDeviceTitle = (android.widget.TextView) bindings[5];
    this.mDevicesBack = (android.view.View) bindings[6];
    this.tvDeviceName = (android.widget.TextView) bindings[7];
    this.tvGroupCount = (android.widget.TextView) bindings[8];
    this.vStatusBar = (android.view.View) bindings[9];
    setRootTag(root);
  }

  public static MDevicesFragmentDeviceMain3Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MDevicesFragmentDeviceMain3Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_fragment_device_main3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MDevicesFragmentDeviceMain3Binding bind(View view) {
    return new MDevicesFragmentDeviceMain3Binding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // Schedules executeBindings, which is empty, so neither this binding nor layoutSwitchDevice
    // gets refreshed from here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
