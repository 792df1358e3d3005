/*
 * Inflates or wraps the activity_edit_gcode layout and exposes twelve of its views as typed final
 * fields. The inflate overloads build the view tree and hand it to bind. bind calls the
 * two-argument constructor, which looks up every id in sViewsWithIds through mapBindings and
 * passes the filled array on to be cast into fields. No variables or observed fields are
 * supported, so the binding hooks only refuse input or schedule an empty rebind.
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

/** Binding for layout activity_edit_gcode: the views that the code reads, found by id. */
public class ActivityEditGcodeBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns. The constructor reads
   * slots 1 to 12 by the same numbers, so an id added here also needs a field and a cast at its
   * slot.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.editGCodeCoverEmptyLayout, 1);
    sViewsWithIds.put(R.id.editGCodeCoverImageLayout, 2);
    sViewsWithIds.put(R.id.editGCodeCoverLayout, 3);
    sViewsWithIds.put(R.id.editGCodeDeviceTypeLl, 4);
    sViewsWithIds.put(R.id.editGCodeDimensionTv, 5);
    sViewsWithIds.put(R.id.editGCodeLayerEt, 6);
    sViewsWithIds.put(R.id.editGCodeNameEt, 7);
    sViewsWithIds.put(R.id.editGCodeXEt, 8);
    sViewsWithIds.put(R.id.editGCodeYEt, 9);
    sViewsWithIds.put(R.id.editGCodeZEt, 10);
    sViewsWithIds.put(R.id.editGroupLayout, 11);
    sViewsWithIds.put(R.id.editGroupSubmitBtn, 12);
  }
  public final android.widget.FrameLayout editGCodeCoverEmptyLayout;
  public final android.widget.FrameLayout editGCodeCoverImageLayout;
  public final android.widget.FrameLayout editGCodeCoverLayout;
  public final android.widget.EditText editGCodeDeviceTypeLl;
  public final android.widget.TextView editGCodeDimensionTv;
  public final android.widget.EditText editGCodeLayerEt;
  public final android.widget.EditText editGCodeNameEt;
  public final android.widget.EditText editGCodeXEt;
  public final android.widget.EditText editGCodeYEt;
  public final android.widget.EditText editGCodeZEt;
  public final android.widget.ScrollView editGroupLayout;
  public final android.widget.TextView editGroupSubmitBtn;

  public ActivityEditGcodeBinding(DataBindingComponent bindingComponent, View root) {
    // The size 13 covers the twelve mapped slots plus slot 0, which these constructors never read.
    // Raising the highest slot without raising this size would put that slot out of range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public ActivityEditGcodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 tells the base class that no observable fields are watched, which matches
    // onFieldChange always returning false.
    super(bindingComponent, root, 0);
    // Each cast throws ClassCastException if the layout's view under that id has another type. An
    // id absent from the layout leaves its slot, and so the field, null.
    this.editGCodeCoverEmptyLayout = (android.widget.FrameLayout) bindings[1];
    this.editGCodeCoverImageLayout = (android.widget.FrameLayout) bindings[2];
    this.editGCodeCoverLayout = (android.widget.FrameLayout) bindings[3];
    this.editGCodeDeviceTypeLl = (android.widget.EditText) bindings[4];
    this.editGCodeDimensionTv = (android.widget.TextView) bindings[5];
    this.editGCodeLayerEt = (android.widget.EditText) bindings[6];
    this.editGCodeNameEt = (android.widget.EditText) bindings[7];
    this.editGCodeXEt = (android.widget.EditText) bindings[8];
    this.editGCodeYEt = (android.widget.EditText) bindings[9];
    this.editGCodeZEt = (android.widget.EditText) bindings[10];
    this.editGroupLayout = (android.widget.ScrollView) bindings[11];
    this.editGroupSubmitBtn = (android.widget.TextView) bindings[12];
    // Stores this binding on the root view's tag, so later lookups from that view reach this
    // object.
    setRootTag(root);
  }

  public static ActivityEditGcodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEditGcodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then adding the view by hand lets a given parent still
    // supply layout parameters. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit_gcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEditGcodeBinding bind(View view) {
    return new ActivityEditGcodeBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // requestRebind schedules executeBindings, which is empty here, so nothing changes on screen.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
