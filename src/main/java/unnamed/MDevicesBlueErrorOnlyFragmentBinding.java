/*
 * Binds layout m_devices_blue_error_only_fragment and exposes two TextViews, changeWayTv and
 * helpTv, taken from slots 1 and 2 of the bindings array. inflate optionally attaches the root to
 * a parent before bind wraps it. The constructors then read the array and tag the root. No
 * variables or observable fields are involved, so callers work on the views directly.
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

/** Binding for layout m_devices_blue_error_only_fragment: the views that the code reads, found by id. */
public class MDevicesBlueErrorOnlyFragmentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // changeWayTv takes slot 1 and helpTv slot 2. Changing these numbers without changing the
    // constructor would put each view in the other's field.
    sViewsWithIds.put(R.id.changeWayTv, 1);
    sViewsWithIds.put(R.id.helpTv, 2);
  }
  public final android.widget.TextView changeWayTv;
  public final android.widget.TextView helpTv;

  public MDevicesBlueErrorOnlyFragmentBinding(DataBindingComponent bindingComponent, View root) {
    // The array needs three slots so that index 2, the highest one mapped, is in range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public MDevicesBlueErrorOnlyFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.changeWayTv = (android.widget.TextView) bindings[1];
    this.helpTv = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static MDevicesBlueErrorOnlyFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MDevicesBlueErrorOnlyFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_blue_error_only_fragment, parent, false);
    // Reached only when attachToParent is true, and parent must then be non-null, since addView is
    // called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MDevicesBlueErrorOnlyFragmentBinding bind(View view) {
    return new MDevicesBlueErrorOnlyFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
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
