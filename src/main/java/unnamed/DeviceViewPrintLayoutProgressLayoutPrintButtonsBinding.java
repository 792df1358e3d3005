/*
 * Wraps an inflated print-controls layout and exposes its eight identified child views as typed
 * final fields. A static table maps each view id to a slot number. The constructor has the data
 * binding library walk the view tree and fill an array by those slots, then casts each slot into
 * its field. Both inflate overloads and bind end in the two-argument constructor with the default
 * binding component. There are no variables, observers or binding expressions, so the update hooks
 * do nothing.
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

/** Binding for layout device_view_print_layout_progress_layout_print_buttons: the views that the code reads, found by id. */
public class DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding extends ViewDataBinding {
  /**
   * Id-to-slot table shared by every instance and filled once when the class loads. For example,
   * printStopBtn maps to slot 1, so bindings[1] becomes the printStopBtn field.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.printStopBtn, 1);
    sViewsWithIds.put(R.id.printPauseBtn, 2);
    sViewsWithIds.put(R.id.deviceStopTv, 3);
    sViewsWithIds.put(R.id.pauseUnableBgView, 4);
    sViewsWithIds.put(R.id.stopUnableBgView, 5);
    sViewsWithIds.put(R.id.printPauseIv, 6);
    sViewsWithIds.put(R.id.printPauseTv, 7);
    sViewsWithIds.put(R.id.printStopTv, 8);
  }
  public final android.view.View printStopBtn;
  public final android.view.View printPauseBtn;
  public final android.view.View deviceStopTv;
  public final android.view.View pauseUnableBgView;
  public final android.view.View stopUnableBgView;
  public final android.widget.ImageView printPauseIv;
  public final android.widget.TextView printPauseTv;
  public final android.widget.TextView printStopTv;

  public DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding(DataBindingComponent bindingComponent, View root) {
    // The array size of 9 is the highest slot, 8, plus one, and slot 0 is not read here. If the
    // layout has no view with one of these ids, that slot and its field stay null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The final 0 is the count of observed local fields, which matches onFieldChange always
    // returning false.
    super(bindingComponent, root, 0);
    this.printStopBtn = (android.view.View) bindings[1];
    this.printPauseBtn = (android.view.View) bindings[2];
    this.deviceStopTv = (android.view.View) bindings[3];
    this.pauseUnableBgView = (android.view.View) bindings[4];
    this.stopUnableBgView = (android.view.View) bindings[5];
    // If the view with this id is not an ImageView, this cast throws ClassCastException.
    this.printPauseIv = (android.widget.ImageView) bindings[6];
    this.printPauseTv = (android.widget.TextView) bindings[7];
    this.printStopTv = (android.widget.TextView) bindings[8];
    // Tags the root with this binding so the library can find the binding again from the view.
    setRootTag(root);
  }

  public static DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so parent only supplies layout parameters and attaching
    // is done by hand below. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.device_view_print_layout_progress_layout_print_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding bind(View view) {
    return new DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is refused.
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
    // Schedules a rebind, but executeBindings is empty, so nothing on screen changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
