/*
 * Holds direct references to the eight id-bearing views of the device axis layout: the unit step
 * layouts, the x, y and z position texts and the two axis menu views. inflate or bind walks the
 * tree once through mapBindings, and the constructor copies each found view into a final field, so
 * callers read them without findViewById. No variables or observable fields exist, so the binding
 * never updates those views itself.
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

/** Binding for layout device_axis: the views that the code reads, found by id. */
public class DeviceAxisBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array; slot 0 belongs to the root, so the eight
   * ids take slots 1 through 8.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.unitFiftyLayout, 1);
    sViewsWithIds.put(R.id.unitOneLayout, 2);
    sViewsWithIds.put(R.id.unitTenLayout, 3);
    sViewsWithIds.put(R.id.xPositionText, 4);
    sViewsWithIds.put(R.id.xyMenuView, 5);
    sViewsWithIds.put(R.id.yPositionText, 6);
    sViewsWithIds.put(R.id.zMenuView, 7);
    sViewsWithIds.put(R.id.zPositionText, 8);
  }
  public final android.widget.FrameLayout unitFiftyLayout;
  public final android.widget.FrameLayout unitOneLayout;
  public final android.widget.FrameLayout unitTenLayout;
  public final android.widget.TextView xPositionText;
  public final com.rentetia.moduledevices.weight.AxisPositionMenuView xyMenuView;
  public final android.widget.TextView yPositionText;
  public final com.rentetia.moduledevices.weight.AxisPositionZMenuView zMenuView;
  public final android.widget.TextView zPositionText;

  public DeviceAxisBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots, the root plus the eight ids in the table; mapBindings fills a slot only when
    // that id occurs in the inflated tree and leaves the rest null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public DeviceAxisBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view class in the layout, or it fails here with ClassCastException;
    // an id the layout lacks leaves its field null.
    this.unitFiftyLayout = (android.widget.FrameLayout) bindings[1];
    this.unitOneLayout = (android.widget.FrameLayout) bindings[2];
    this.unitTenLayout = (android.widget.FrameLayout) bindings[3];
    this.xPositionText = (android.widget.TextView) bindings[4];
    this.xyMenuView = (com.rentetia.moduledevices.weight.AxisPositionMenuView) bindings[5];
    this.yPositionText = (android.widget.TextView) bindings[6];
    this.zMenuView = (com.rentetia.moduledevices.weight.AxisPositionZMenuView) bindings[7];
    this.zPositionText = (android.widget.TextView) bindings[8];
    setRootTag(root);
  }

  public static DeviceAxisBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceAxisBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; if attachToParent is true it must be non-null, as it is
    // added by hand below.
    View root = inflater.inflate(R.layout.device_axis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceAxisBinding bind(View view) {
    return new DeviceAxisBinding(DataBindingUtil.getDefaultComponent(), view);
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
