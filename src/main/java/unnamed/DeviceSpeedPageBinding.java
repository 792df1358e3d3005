/*
 * Exposes the speed page's views: two step buttons, the speed dial, the text input, a speed label
 * and the submit button. Creating it through inflate or bind runs mapBindings over the tree once
 * and casts each found view into its final field, so the fields never change afterwards. Nothing
 * is bound by the binding itself; every update to these views is made by the code holding it.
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

/** Binding for layout device_speed_page: the views that the code reads, found by id. */
public class DeviceSpeedPageBinding extends ViewDataBinding {
  /**
   * Slots 1 to 6 follow id order here, and the three-argument constructor reads the same numbers.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.decreaseButton, 1);
    sViewsWithIds.put(R.id.increaseButton, 2);
    sViewsWithIds.put(R.id.speedDial, 3);
    sViewsWithIds.put(R.id.speedInput, 4);
    sViewsWithIds.put(R.id.speedText, 5);
    sViewsWithIds.put(R.id.submitButton, 6);
  }
  public final android.widget.TextView decreaseButton;
  public final android.widget.TextView increaseButton;
  public final com.rentetia.moduledevices.weight.SpeedDialPlateView speedDial;
  public final android.widget.EditText speedInput;
  public final android.widget.TextView speedText;
  public final androidx.appcompat.widget.AppCompatTextView submitButton;

  public DeviceSpeedPageBinding(DataBindingComponent bindingComponent, View root) {
    // Array size 7 covers slots 0 through 6; slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public DeviceSpeedPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.decreaseButton = (android.widget.TextView) bindings[1];
    this.increaseButton = (android.widget.TextView) bindings[2];
    // The dial is a custom view class, so the cast succeeds only if the view with that id is of
    // that class.
    this.speedDial = (com.rentetia.moduledevices.weight.SpeedDialPlateView) bindings[3];
    this.speedInput = (android.widget.EditText) bindings[4];
    this.speedText = (android.widget.TextView) bindings[5];
    this.submitButton = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    setRootTag(root);
  }

  public static DeviceSpeedPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceSpeedPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_speed_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns a new binding whether or not the root was attached.
    return bind(root);
  }

  public static DeviceSpeedPageBinding bind(View view) {
    return new DeviceSpeedPageBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Always false, since no variable or field can go stale.
    return false;
  }
}
