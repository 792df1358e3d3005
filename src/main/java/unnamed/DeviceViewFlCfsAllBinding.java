/*
 * Wraps the CFS-all layout, exposing three views that have ids and holding five untyped values set
 * from outside. Either inflate overload leads to bind, and bind leads to the constructor that asks
 * mapBindings for a four-slot array. The second constructor casts slots 1 to 3 into the fields
 * before tagging the root. The five setters only store their argument, and executeBindings is
 * empty, so a stored value reaches a view only if other code reads it.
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

/** Binding for layout device_view_fl_cfs_all: the views that the code reads, found by id. */
public class DeviceViewFlCfsAllBinding extends ViewDataBinding {
  /**
   * Holds slots 1 to 3, one per id. The array size of 4 passed below covers these plus slot 0,
   * which this map does not fill.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.group, 1);
    sViewsWithIds.put(R.id.flGroup, 2);
    sViewsWithIds.put(R.id.rvList, 3);
  }
  public final android.view.View group;
  public final android.view.View flGroup;
  public final androidx.recyclerview.widget.RecyclerView rvList;

  public DeviceViewFlCfsAllBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public DeviceViewFlCfsAllBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.group = (android.view.View) bindings[1];
    this.flGroup = (android.view.View) bindings[2];
    // The cast throws ClassCastException if the view with id rvList is not a RecyclerView.
    this.rvList = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    setRootTag(root);
  }

  public static DeviceViewFlCfsAllBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewFlCfsAllBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When parent is given, it lends its layout params to root without adopting it. Attaching
    // happens only through addView below.
    View root = inflater.inflate(R.layout.device_view_fl_cfs_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewFlCfsAllBinding bind(View view) {
    return new DeviceViewFlCfsAllBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Written only by setClickable. No method here reads it, and setting it requests no rebind.
   */
  public Object mClickable;

  public void setClickable(Object clickable) {
    this.mClickable = clickable;
  }

  public Object mAvaliable;

  public void setAvaliable(Object avaliable) {
    this.mAvaliable = avaliable;
  }

  public Object mCfsResult;

  public void setCfsResult(Object cfsResult) {
    this.mCfsResult = cfsResult;
  }

  public Object mHasData;

  public void setHasData(Object hasData) {
    this.mHasData = hasData;
  }

  public Object mCalibrating;

  public void setCalibrating(Object calibrating) {
    this.mCalibrating = calibrating;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so the typed setters above are the only way to store these
    // values.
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
    // Schedules a rebind, but executeBindings does nothing, so the views keep their current state.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
