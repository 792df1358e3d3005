/*
 * Inflates or wraps the m_devices_activity_distribution_net layout and exposes six of its views:
 * three constraint layouts, a divider, a frame container and a bottom linear layout. The id table
 * gives them slots 1 to 6, and mapBindings fills a seven-slot array by walking the view tree. The
 * array constructor casts each slot into its field. The binding declares no variables and observes
 * nothing, so the rebind hooks do no work.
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

/** Binding for layout m_devices_activity_distribution_net: the views that the code reads, found by id. */
public class ActivityDistributionNetBinding extends ViewDataBinding {
  /**
   * Each slot number here must equal the index read for the same view in the array constructor, or
   * a field receives the wrong view.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mDevicesClAdd, 1);
    sViewsWithIds.put(R.id.m_devices_cl_blue, 2);
    sViewsWithIds.put(R.id.m_devices_cl_scan, 3);
    sViewsWithIds.put(R.id.m_devices_divider, 4);
    sViewsWithIds.put(R.id.mDevicesFlContainer, 5);
    sViewsWithIds.put(R.id.m_devices_ll_bottom, 6);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout mDevicesClAdd;
  public final androidx.constraintlayout.widget.ConstraintLayout mDevicesClBlue;
  public final androidx.constraintlayout.widget.ConstraintLayout mDevicesClScan;
  public final android.view.View mDevicesDivider;
  public final android.widget.FrameLayout mDevicesFlContainer;
  public final android.widget.LinearLayout mDevicesLlBottom;

  public ActivityDistributionNetBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the six mapped ids plus slot 0, which is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ActivityDistributionNetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mDevicesClAdd = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.mDevicesClBlue = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.mDevicesClScan = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
    this.mDevicesDivider = (android.view.View) bindings[4];
    this.mDevicesFlContainer = (android.widget.FrameLayout) bindings[5];
    this.mDevicesLlBottom = (android.widget.LinearLayout) bindings[6];
    setRootTag(root);
  }

  public static ActivityDistributionNetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDistributionNetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps root as the layout's own view for bind. When attachToParent is
    // true it is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.m_devices_activity_distribution_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDistributionNetBinding bind(View view) {
    return new ActivityDistributionNetBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Only schedules a rebind; executeBindings is empty, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
