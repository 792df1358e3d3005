/*
 * Wraps the device info section of the printer page: thirteen views, mostly state and info texts
 * and icons, some held only as View. The page binding creates it by passing the section root to
 * bind, which maps the thirteen ids to slots and casts each into a field. It also carries an
 * isHighSpeed value set through setIsHighSpeed. setVariable does not route to it and
 * executeBindings does not read it, so it only changes what callers later read from mIsHighSpeed.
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

/** Binding for layout device_view_device_info_layout: the views that the code reads, found by id. */
public class DeviceViewDeviceInfoLayoutBinding extends ViewDataBinding {
  /**
   * Slots run 1 to 13. Several entries are held as plain View, so only View methods such as
   * visibility and click listeners are available on them without a further cast.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mDevicesIvState, 1);
    sViewsWithIds.put(R.id.mDevicesTvState, 2);
    sViewsWithIds.put(R.id.mDevicesTvPeople, 3);
    sViewsWithIds.put(R.id.mDevicesTvUpdate, 4);
    sViewsWithIds.put(R.id.upgradeTipsIv, 5);
    sViewsWithIds.put(R.id.mDevicesTvCumulativeTime, 6);
    sViewsWithIds.put(R.id.mDevicesGroup, 7);
    sViewsWithIds.put(R.id.mDevicesIvDevice, 8);
    sViewsWithIds.put(R.id.mDevicesTvRealName, 9);
    sViewsWithIds.put(R.id.mDevicesIvTf, 10);
    sViewsWithIds.put(R.id.mDevicesIvPrinter, 11);
    sViewsWithIds.put(R.id.mDevicesTvSetType, 12);
    sViewsWithIds.put(R.id.mDevicesDeviceArrow, 13);
  }
  public final android.widget.ImageView mDevicesIvState;
  public final android.widget.TextView mDevicesTvState;
  public final android.widget.TextView mDevicesTvPeople;
  public final android.widget.TextView mDevicesTvUpdate;
  public final android.view.View upgradeTipsIv;
  public final android.widget.TextView mDevicesTvCumulativeTime;
  public final android.view.View mDevicesGroup;
  public final android.view.View mDevicesIvDevice;
  public final android.widget.TextView mDevicesTvRealName;
  public final android.widget.ImageView mDevicesIvTf;
  public final android.widget.ImageView mDevicesIvPrinter;
  public final android.view.View mDevicesTvSetType;
  public final android.view.View mDevicesDeviceArrow;

  public DeviceViewDeviceInfoLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // 14 is one past the last slot, 13 for mDevicesDeviceArrow.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  public DeviceViewDeviceInfoLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mDevicesIvState = (android.widget.ImageView) bindings[1];
    this.mDevicesTvState = (android.widget.TextView) bindings[2];
    this.mDevicesTvPeople = (android.widget.TextView) bindings[3];
    this.mDevicesTvUpdate = (android.widget.TextView) bindings[4];
    this.upgradeTipsIv = (android.view.View) bindings[5];
    this.mDevicesTvCumulativeTime = (android.widget.TextView) bindings[6];
    this.mDevicesGroup = (android.view.View) bindings[7];
    // A cast to View succeeds for any view class, so this field holds whatever class the layout
    // uses for that id.
    this.mDevicesIvDevice = (android.view.View) bindings[8];
    this.mDevicesTvRealName = (android.widget.TextView) bindings[9];
    this.mDevicesIvTf = (android.widget.ImageView) bindings[10];
    this.mDevicesIvPrinter = (android.widget.ImageView) bindings[11];
    this.mDevicesTvSetType = (android.view.View) bindings[12];
    this.mDevicesDeviceArrow = (android.view.View) bindings[13];
    setRootTag(root);
  }

  public static DeviceViewDeviceInfoLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewDeviceInfoLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_view_device_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewDeviceInfoLayoutBinding bind(View view) {
    return new DeviceViewDeviceInfoLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Public and untyped: any object can be stored, and readers must cast it themselves.
   */
  public Object mIsHighSpeed;

  /**
   * Only stores the value. No view is updated, and invalidateAll does not apply it either, since
   * executeBindings is empty.
   */
  public void setIsHighSpeed(Object isHighSpeed) {
    this.mIsHighSpeed = isHighSpeed;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false even for the high-speed value, so it can be set only through setIsHighSpeed.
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
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false; a stored isHighSpeed value does not count as pending.
    return false;
  }
}
