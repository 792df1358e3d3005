/*
 * Binds layout m_devices_fragment_edit_info and exposes six views: two EditText inputs, three
 * TextViews and one FrameLayout. bind sends the root through the two-argument constructor, which
 * fills a seven-slot array, and the three-argument constructor casts each slot into its field. No
 * variables are bound, so the content of the inputs is read and written by callers directly
 * through the fields.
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

/** Binding for layout m_devices_fragment_edit_info: the views that the code reads, found by id. */
public class MDevicesFragmentEditInfoBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Six ids map to slots 1 to 6 in the order shown, and the constructor reads the same numbers.
    sViewsWithIds.put(R.id.etDeviceType, 1);
    sViewsWithIds.put(R.id.etName, 2);
    sViewsWithIds.put(R.id.layoutDeviceType, 3);
    sViewsWithIds.put(R.id.tvDeviceName, 4);
    sViewsWithIds.put(R.id.tvDeviceSize, 5);
    sViewsWithIds.put(R.id.tvSave, 6);
  }
  public final android.widget.EditText etDeviceType;
  public final android.widget.EditText etName;
  public final android.widget.FrameLayout layoutDeviceType;
  public final android.widget.TextView tvDeviceName;
  public final android.widget.TextView tvDeviceSize;
  public final android.widget.TextView tvSave;

  public MDevicesFragmentEditInfoBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots cover indices 0 to 6, with tvSave in the last one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public MDevicesFragmentEditInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // etDeviceType and etName are cast to EditText, so the layout must declare these ids as
    // EditText or a subclass, or a ClassCastException is thrown.
    this.etDeviceType = (android.widget.EditText) bindings[1];
    this.etName = (android.widget.EditText) bindings[2];
    this.layoutDeviceType = (android.widget.FrameLayout) bindings[3];
    this.tvDeviceName = (android.widget.TextView) bindings[4];
    this.tvDeviceSize = (android.widget.TextView) bindings[5];
    this.tvSave = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static MDevicesFragmentEditInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MDevicesFragmentEditInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_fragment_edit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MDevicesFragmentEditInfoBinding bind(View view) {
    return new MDevicesFragmentEditInfoBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Refuses every variable id and returns false.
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
    // Always false, since no data-driven update is ever pending.
    return false;
  }
}
