package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout device_view_print_layout_progress_layout: the views that the code reads, found by id. */
public class DeviceViewPrintLayoutProgressLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mDevicesLayer, 1);
    sViewsWithIds.put(R.id.leftTimeGroup, 2);
    sViewsWithIds.put(R.id.leftTimeTv, 3);
    sViewsWithIds.put(R.id.printButtons, 4);
  }
  public final android.view.View mDevicesLayer;
  public final android.view.View leftTimeGroup;
  public final android.widget.TextView leftTimeTv;
  public final unnamed.DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding printButtons;

  public DeviceViewPrintLayoutProgressLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public DeviceViewPrintLayoutProgressLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mDevicesLayer = (android.view.View) bindings[1];
    this.leftTimeGroup = (android.view.View) bindings[2];
    this.leftTimeTv = (android.widget.TextView) bindings[3];
    this.printButtons = (bindings[4] != null) ? unnamed.DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding.bind((View) bindings[4]) : null;
    setRootTag(root);
  }

  public static DeviceViewPrintLayoutProgressLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewPrintLayoutProgressLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_view_print_layout_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewPrintLayoutProgressLayoutBinding bind(View view) {
    return new DeviceViewPrintLayoutProgressLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
