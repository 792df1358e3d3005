/*
 * Builds the box_wifi_fail page from its layout and exposes the retry button, two other views, two
 * dividers and the included switch items by id. The items view is wrapped in
 * BoxWifiFailItemsBinding, which looks up its own wifi, wired and setting rows. No variables or
 * observed fields exist, so the data-binding hooks do nothing beyond scheduling an empty pass.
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

/** Binding for layout box_wifi_fail: the views that the code reads, found by id. */
public class BoxWifiFailBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Six ids fill slots 1 to 6, and slot 0 is the root, hence the array size 7 below.
    sViewsWithIds.put(R.id.items, 1);
    sViewsWithIds.put(R.id.m_devices_divider13, 2);
    sViewsWithIds.put(R.id.m_devices_divider8, 3);
    sViewsWithIds.put(R.id.m_devices_textview12, 4);
    sViewsWithIds.put(R.id.m_devices_tv_help, 5);
    sViewsWithIds.put(R.id.retryButton, 6);
  }
  public final BoxWifiFailItemsBinding items;
  public final android.view.View mDevicesDivider13;
  public final android.view.View mDevicesDivider8;
  /**
   * Kept as a plain View, so only View methods are available without a cast.
   */
  public final android.view.View mDevicesTextview12;
  public final android.view.View mDevicesTvHelp;
  public final android.widget.TextView retryButton;

  public BoxWifiFailBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public BoxWifiFailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The view in slot 1 is handed to BoxWifiFailItemsBinding, which finds its rows with
    // findViewById.
    this.items = BoxWifiFailItemsBinding.bind((android.view.View) bindings[1]);
    this.mDevicesDivider13 = (android.view.View) bindings[2];
    this.mDevicesDivider8 = (android.view.View) bindings[3];
    this.mDevicesTextview12 = (android.view.View) bindings[4];
    this.mDevicesTvHelp = (android.view.View) bindings[5];
    this.retryButton = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static BoxWifiFailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BoxWifiFailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only lends its layout params. Attaching happens next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.box_wifi_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BoxWifiFailBinding bind(View view) {
    return new BoxWifiFailBinding(DataBindingUtil.getDefaultComponent(), view);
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
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
