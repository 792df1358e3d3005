/*
 * Binds add_devices, which holds three included layouts (a device list, a search bar and a shop
 * hint under the id mLoading) plus two plain views for help and shop. The constructor takes each
 * included root from its mapBindings slot and wraps it in that layout's own binding. It keeps the
 * two plain views untyped, so callers reach the included views through the nested bindings.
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

/** Binding for layout add_devices: the views that the code reads, found by id. */
public class AddDevicesBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Maps five ids to slots 1 to 5; slot 0 is the root.
    sViewsWithIds.put(R.id.m_devices_include_list, 1);
    sViewsWithIds.put(R.id.m_devices_include_search, 2);
    sViewsWithIds.put(R.id.m_devices_iv_help, 3);
    sViewsWithIds.put(R.id.m_devices_iv_shop, 4);
    sViewsWithIds.put(R.id.mLoading, 5);
  }
  public final DistributionMainBinding mDevicesIncludeList;
  public final DeviceSearchBarBinding mDevicesIncludeSearch;
  public final android.view.View mDevicesIvHelp;
  public final android.view.View mDevicesIvShop;
  public final AddDevicesShopHintBinding mLoading;

  public AddDevicesBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots, enough for index 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public AddDevicesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each nested bind runs its own constructor on the included root, so that layout's views are
    // looked up now, together with this one's.
    this.mDevicesIncludeList = DistributionMainBinding.bind((View) bindings[1]);
    this.mDevicesIncludeSearch = DeviceSearchBarBinding.bind((View) bindings[2]);
    // Kept as View, so any view class in the layout passes the cast.
    this.mDevicesIvHelp = (android.view.View) bindings[3];
    this.mDevicesIvShop = (android.view.View) bindings[4];
    // The id mLoading holds an included shop hint layout, wrapped here like the list and search
    // bar.
    this.mLoading = AddDevicesShopHintBinding.bind((View) bindings[5]);
    setRootTag(root);
  }

  public static AddDevicesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddDevicesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddDevicesBinding bind(View view) {
    return new AddDevicesBinding(DataBindingUtil.getDefaultComponent(), view);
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
