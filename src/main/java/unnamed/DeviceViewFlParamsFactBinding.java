/*
 * Binds the params-fact layout, where seven of the eight mapped ids point at included layouts that
 * get their own bindings. The constructor receives the nine-slot array from mapBindings. Slot 1 is
 * cast directly, while slots 2 to 8 are each passed to the bind method of the matching child
 * binding class, which builds its own view fields from that included root. A child field stays
 * null when its slot is empty.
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

/** Binding for layout device_view_fl_params_fact: the views that the code reads, found by id. */
public class DeviceViewFlParamsFactBinding extends ViewDataBinding {
  /**
   * Slots 2, 3, 6 and 7 all hold roots that become ParamItemBinding instances, and only the slot
   * tells them apart.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.flParamsGroup, 1);
    sViewsWithIds.put(R.id.flNozzleTemp, 2);
    sViewsWithIds.put(R.id.flBedTemp, 3);
    sViewsWithIds.put(R.id.rtfParamsGroup, 4);
    sViewsWithIds.put(R.id.ctfParamsGroup, 5);
    sViewsWithIds.put(R.id.flBoxTemp, 6);
    sViewsWithIds.put(R.id.flSpeedMode, 7);
    sViewsWithIds.put(R.id.flCfsSpeed, 8);
  }
  public final android.view.View flParamsGroup;
  /**
   * This is a separate binding object, not a view. Its own fields reach the views inside the
   * included layout.
   */
  public final unnamed.ParamItemBinding flNozzleTemp;
  public final unnamed.ParamItemBinding flBedTemp;
  public final unnamed.DeviceViewFlParamsFactRtfParamsGroupBinding rtfParamsGroup;
  public final unnamed.DeviceViewFlParamsFactCtfParamsGroupBinding ctfParamsGroup;
  public final unnamed.ParamItemBinding flBoxTemp;
  public final unnamed.ParamItemBinding flSpeedMode;
  public final unnamed.DeviceViewFlParamsFactFlCfsSpeedBinding flCfsSpeed;

  public DeviceViewFlParamsFactBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public DeviceViewFlParamsFactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // This is the only slot cast straight to a View instead of being wrapped in a child binding.
    this.flParamsGroup = (android.view.View) bindings[1];
    // Each child slot is null-checked before bind. For example, if mapBindings found no view for
    // the flBedTemp id, bindings[3] is null and flBedTemp stays null, while flNozzleTemp can still
    // be bound from bindings[2].
    this.flNozzleTemp = (bindings[2] != null) ? unnamed.ParamItemBinding.bind((View) bindings[2]) : null;
    this.flBedTemp = (bindings[3] != null) ? unnamed.ParamItemBinding.bind((View) bindings[3]) : null;
    this.rtfParamsGroup = (bindings[4] != null) ? unnamed.DeviceViewFlParamsFactRtfParamsGroupBinding.bind((View) bindings[4]) : null;
    this.ctfParamsGroup = (bindings[5] != null) ? unnamed.DeviceViewFlParamsFactCtfParamsGroupBinding.bind((View) bindings[5]) : null;
    this.flBoxTemp = (bindings[6] != null) ? unnamed.ParamItemBinding.bind((View) bindings[6]) : null;
    this.flSpeedMode = (bindings[7] != null) ? unnamed.ParamItemBinding.bind((View) bindings[7]) : null;
    this.flCfsSpeed = (bindings[8] != null) ? unnamed.DeviceViewFlParamsFactFlCfsSpeedBinding.bind((View) bindings[8]) : null;
    setRootTag(root);
  }

  public static DeviceViewFlParamsFactBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewFlParamsFactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent, when present, sets the layout params. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.device_view_fl_params_fact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewFlParamsFactBinding bind(View view) {
    return new DeviceViewFlParamsFactBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are accepted. The nested bindings built in the constructor are the only handles
    // callers get.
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
