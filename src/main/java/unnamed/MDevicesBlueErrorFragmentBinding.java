/*
 * Binds layout m_devices_blue_error_fragment and exposes two TextViews, retryTv and scanHelpTv,
 * drawn from slots 1 and 2 of a three-slot array. Callers inflate the layout or bind an existing
 * root, and both paths build the binding through the two constructors. The binding holds no
 * variables, so text and listeners on these views are set by callers directly through the fields.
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

/** Binding for layout m_devices_blue_error_fragment: the views that the code reads, found by id. */
public class MDevicesBlueErrorFragmentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must match the indices the three-argument constructor reads, with retryTv
    // from 1 and scanHelpTv from 2.
    sViewsWithIds.put(R.id.retryTv, 1);
    sViewsWithIds.put(R.id.scanHelpTv, 2);
  }
  public final android.widget.TextView retryTv;
  public final android.widget.TextView scanHelpTv;

  public MDevicesBlueErrorFragmentBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: slot 0 is not filled from the map, and slots 1 and 2 hold the two text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public MDevicesBlueErrorFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.retryTv = (android.widget.TextView) bindings[1];
    this.scanHelpTv = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static MDevicesBlueErrorFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MDevicesBlueErrorFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_blue_error_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MDevicesBlueErrorFragmentBinding bind(View view) {
    return new MDevicesBlueErrorFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts no layout variables; every call returns false and leaves the views as they are.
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
