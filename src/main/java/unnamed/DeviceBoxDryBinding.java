package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout device_box_dry: the views that the code reads, found by id. */
public class DeviceBoxDryBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.autoLightingView, 1);
    sViewsWithIds.put(R.id.autoMuteView, 2);
    sViewsWithIds.put(R.id.data, 3);
    sViewsWithIds.put(R.id.endBuzzerAlertView, 4);
    sViewsWithIds.put(R.id.first, 5);
    sViewsWithIds.put(R.id.firstOrNull, 6);
    sViewsWithIds.put(R.id.isNotBlank, 7);
    sViewsWithIds.put(R.id.refresh, 8);
    sViewsWithIds.put(R.id.second, 9);
    sViewsWithIds.put(R.id.showErrorCheck, 10);
    sViewsWithIds.put(R.id.tfError, 11);
    sViewsWithIds.put(R.id.tipTv, 12);
  }
  public final android.view.View autoLightingView;
  public final android.view.View autoMuteView;
  public final android.view.View data;
  public final android.view.View endBuzzerAlertView;
  public final android.view.View first;
  public final android.view.View firstOrNull;
  public final android.view.View isNotBlank;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refresh;
  public final android.view.View second;
  public final android.view.View showErrorCheck;
  public final android.view.View tfError;
  public final android.widget.TextView tipTv;

  public DeviceBoxDryBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public DeviceBoxDryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.autoLightingView = (android.view.View) bindings[1];
    this.autoMuteView = (android.view.View) bindings[2];
    this.data = (android.view.View) bindings[3];
    this.endBuzzerAlertView = (android.view.View) bindings[4];
    this.first = (android.view.View) bindings[5];
    this.firstOrNull = (android.view.View) bindings[6];
    this.isNotBlank = (android.view.View) bindings[7];
    this.refresh = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[8];
    this.second = (android.view.View) bindings[9];
    this.showErrorCheck = (android.view.View) bindings[10];
    this.tfError = (android.view.View) bindings[11];
    this.tipTv = (android.widget.TextView) bindings[12];
    setRootTag(root);
  }

  public static DeviceBoxDryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceBoxDryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_box_dry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceBoxDryBinding bind(View view) {
    return new DeviceBoxDryBinding(DataBindingUtil.getDefaultComponent(), view);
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
