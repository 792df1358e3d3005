/*
 * Binds add_device_name and exposes five of its views: a name input, a default image, a device id
 * text, a submit text and a type name text. sViewsWithIds assigns each id a slot for mapBindings,
 * and the constructor reads those slots back into typed final fields. inflate and bind both reach
 * the constructor through the two-argument form.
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

/** Binding for layout add_device_name: the views that the code reads, found by id. */
public class AddDeviceNameBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots go from 1 to 5 in order; the id tv_submit lands in slot 4 and so in the tvSubmit
    // field.
    sViewsWithIds.put(R.id.etName, 1);
    sViewsWithIds.put(R.id.ivImgDefault, 2);
    sViewsWithIds.put(R.id.tvDevicesId, 3);
    sViewsWithIds.put(R.id.tv_submit, 4);
    sViewsWithIds.put(R.id.typeNameTv, 5);
  }
  public final android.widget.EditText etName;
  public final android.widget.ImageView ivImgDefault;
  public final android.widget.TextView tvDevicesId;
  public final android.widget.TextView tvSubmit;
  public final android.widget.TextView typeNameTv;

  public AddDeviceNameBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: index 0 for the root plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public AddDeviceNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A slot stays null if its id is missing from the layout, and a view of another class throws
    // ClassCastException at its cast.
    this.etName = (android.widget.EditText) bindings[1];
    this.ivImgDefault = (android.widget.ImageView) bindings[2];
    this.tvDevicesId = (android.widget.TextView) bindings[3];
    this.tvSubmit = (android.widget.TextView) bindings[4];
    this.typeNameTv = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static AddDeviceNameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddDeviceNameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddDeviceNameBinding bind(View view) {
    return new AddDeviceNameBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout has no variables, so this returns false for any id.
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
    // Schedules the base class rebind, which does nothing since executeBindings is empty.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
