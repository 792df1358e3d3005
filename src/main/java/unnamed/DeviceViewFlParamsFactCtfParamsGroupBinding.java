/*
 * Binds a layout holding three repeated entries numbered 1 to 3, each made of an image view, two
 * text views and a view named group. The root passes through bind to a constructor that has
 * mapBindings fill a thirteen-slot array. The second constructor casts slots 1 to 12 into the
 * twelve fields in groups of four. Nothing is observed or bound, so after construction the fields
 * are the only link between callers and the views.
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

/** Binding for layout device_view_fl_params_fact_ctf_params_group: the views that the code reads, found by id. */
public class DeviceViewFlParamsFactCtfParamsGroupBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Ids follow the pattern icon, first, second, group for entry n from 1 to 3, taking slots 4n-3
    // to 4n. For example, entry 2 uses slots 5 to 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon1, 1);
    sViewsWithIds.put(R.id.first1, 2);
    sViewsWithIds.put(R.id.second1, 3);
    sViewsWithIds.put(R.id.group1, 4);
    sViewsWithIds.put(R.id.icon2, 5);
    sViewsWithIds.put(R.id.first2, 6);
    sViewsWithIds.put(R.id.second2, 7);
    sViewsWithIds.put(R.id.group2, 8);
    sViewsWithIds.put(R.id.icon3, 9);
    sViewsWithIds.put(R.id.first3, 10);
    sViewsWithIds.put(R.id.second3, 11);
    sViewsWithIds.put(R.id.group3, 12);
  }

  /**
   * The digit suffix ties together the four views of one entry. For example, icon3, first3,
   * second3 and group3 belong together.
   */
  public final android.widget.ImageView icon1;
  public final android.widget.TextView first1;
  public final android.widget.TextView second1;
  public final android.view.View group1;
  public final android.widget.ImageView icon2;
  public final android.widget.TextView first2;
  public final android.widget.TextView second2;
  public final android.view.View group2;
  public final android.widget.ImageView icon3;
  public final android.widget.TextView first3;
  public final android.widget.TextView second3;
  public final android.view.View group3;
  public DeviceViewFlParamsFactCtfParamsGroupBinding(DataBindingComponent bindingComponent, View root) {
    // Thirteen is one past the highest slot, 12, so the array can be indexed by every value in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public DeviceViewFlParamsFactCtfParamsGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast throws ClassCastException if the view found for that id is not of the declared
    // type.
    this.icon1 = (android.widget.ImageView) bindings[1];
    this.first1 = (android.widget.TextView) bindings[2];
    this.second1 = (android.widget.TextView) bindings[3];
    this.group1 = (android.view.View) bindings[4];
    this.icon2 = (android.widget.ImageView) bindings[5];
    this.first2 = (android.widget.TextView) bindings[6];
    this.second2 = (android.widget.TextView) bindings[7];
    this.group2 = (android.view.View) bindings[8];
    this.icon3 = (android.widget.ImageView) bindings[9];
    this.first3 = (android.widget.TextView) bindings[10];
    this.second3 = (android.widget.TextView) bindings[11];
    this.group3 = (android.view.View) bindings[12];
    setRootTag(root);
  }

  public static DeviceViewFlParamsFactCtfParamsGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewFlParamsFactCtfParamsGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and is added to parent only when asked. Parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.device_view_fl_params_fact_ctf_params_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewFlParamsFactCtfParamsGroupBinding bind(View view) {
    return new DeviceViewFlParamsFactCtfParamsGroupBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Always false, because this binding takes no variables.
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
    // The rebind this requests runs an empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
