/*
 * Wraps the CFS-speed layout and exposes its single mapped view, tvSpeed. The inflate overloads
 * hand off to bind, which calls a constructor that gets a two-slot array from mapBindings and
 * casts slot 1 into tvSpeed.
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

/** Binding for layout device_view_fl_params_fact_fl_cfs_speed: the views that the code reads, found by id. */
public class DeviceViewFlParamsFactFlCfsSpeedBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only slot 1 is filled from this map, so the array size passed below is 2.
    sViewsWithIds.put(R.id.tvSpeed, 1);
  }

  public final android.widget.TextView tvSpeed;
  public DeviceViewFlParamsFactFlCfsSpeedBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public DeviceViewFlParamsFactFlCfsSpeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The cast fails with ClassCastException if the view with id tvSpeed is not a TextView.
    this.tvSpeed = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static DeviceViewFlParamsFactFlCfsSpeedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewFlParamsFactFlCfsSpeedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only provides layout params. Passing true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.device_view_fl_params_fact_fl_cfs_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewFlParamsFactFlCfsSpeedBinding bind(View view) {
    return new DeviceViewFlParamsFactFlCfsSpeedBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, since no variable is bound.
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
