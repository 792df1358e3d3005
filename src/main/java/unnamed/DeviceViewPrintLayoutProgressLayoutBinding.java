/*
 * Binds the print progress layout, exposing twenty entries from a twenty-one-slot array that
 * mapBindings fills. Nineteen slots are cast straight to views: time, progress, copy count,
 * consumables and filament lengths, an incomplete-print notice and a title. Slot 4 is the root of
 * an included button layout and is wrapped in its own binding. Both inflate overloads route
 * through bind to the constructor chain, which fills the fields and tags the root. No variables or
 * observed fields exist.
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

/** Binding for layout device_view_print_layout_progress_layout: the views that the code reads, found by id. */
public class DeviceViewPrintLayoutProgressLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 20 follow the field order below. Slot 4 is the only included layout. The array
    // size of 21 is one past slot 20.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mDevicesLayer, 1);
    sViewsWithIds.put(R.id.leftTimeGroup, 2);
    sViewsWithIds.put(R.id.leftTimeTv, 3);
    sViewsWithIds.put(R.id.printButtons, 4);
    sViewsWithIds.put(R.id.printProgressBar, 5);
    sViewsWithIds.put(R.id.printPercentTv, 6);
    sViewsWithIds.put(R.id.copiedGroup, 7);
    sViewsWithIds.put(R.id.copiedTv, 8);
    sViewsWithIds.put(R.id.consumablesGroup, 9);
    sViewsWithIds.put(R.id.consumablesLenTv, 10);
    sViewsWithIds.put(R.id.filamentGroup, 11);
    sViewsWithIds.put(R.id.filamentLenTv, 12);
    sViewsWithIds.put(R.id.incompletePrintLayout, 13);
    sViewsWithIds.put(R.id.incompletePrintTv, 14);
    sViewsWithIds.put(R.id.printProgressSuffixTv, 15);
    sViewsWithIds.put(R.id.printProgressTextTv, 16);
    sViewsWithIds.put(R.id.mDevicesTitle, 17);
    sViewsWithIds.put(R.id.rightIcon, 18);
    sViewsWithIds.put(R.id.printTimeTv, 19);
    sViewsWithIds.put(R.id.printTimeGroup, 20);
  }
  /**
   * The name is used as it stands. It is a plain View in slot 1.
   */
  public final android.view.View mDevicesLayer;
  public final android.view.View leftTimeGroup;
  public final android.widget.TextView leftTimeTv;
  /**
   * This is a child binding, not a view, built from the included root in slot 4. It is null if
   * that slot is empty.
   */
  public final unnamed.DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding printButtons;
  public final android.widget.ProgressBar printProgressBar;
  public final android.widget.TextView printPercentTv;
  /**
   * Several entries come as a group view plus a text view, such as copiedGroup with copiedTv,
   * filamentGroup with filamentLenTv and printTimeGroup with printTimeTv.
   */
  public final android.view.View copiedGroup;
  public final android.widget.TextView copiedTv;
  public final android.view.View consumablesGroup;
  public final android.widget.TextView consumablesLenTv;
  public final android.view.View filamentGroup;
  public final android.widget.TextView filamentLenTv;
  public final android.view.View incompletePrintLayout;
  /**
   * Typed as the QMUI span-touch text view, so the view at this id must be that class or a
   * subclass.
   */
  public final com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView incompletePrintTv;
  public final android.widget.TextView printProgressSuffixTv;
  public final android.widget.TextView printProgressTextTv;
  public final android.widget.TextView mDevicesTitle;
  public final android.view.View rightIcon;
  public final android.widget.TextView printTimeTv;
  public final android.view.View printTimeGroup;

  public DeviceViewPrintLayoutProgressLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Twenty-one is one past the highest slot, 20.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
  }

  public DeviceViewPrintLayoutProgressLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mDevicesLayer = (android.view.View) bindings[1];
    this.leftTimeGroup = (android.view.View) bindings[2];
    this.leftTimeTv = (android.widget.TextView) bindings[3];
    // Null-checked before bind, so a missing include leaves printButtons null instead of throwing.
    this.printButtons = (bindings[4] != null) ? unnamed.DeviceViewPrintLayoutProgressLayoutPrintButtonsBinding.bind((View) bindings[4]) : null;
    // The cast throws ClassCastException if the view at printProgressBar is not a ProgressBar.
    this.printProgressBar = (android.widget.ProgressBar) bindings[5];
    this.printPercentTv = (android.widget.TextView) bindings[6];
    this.copiedGroup = (android.view.View) bindings[7];
    this.copiedTv = (android.widget.TextView) bindings[8];
    this.consumablesGroup = (android.view.View) bindings[9];
    this.consumablesLenTv = (android.widget.TextView) bindings[10];
    this.filamentGroup = (android.view.View) bindings[11];
    this.filamentLenTv = (android.widget.TextView) bindings[12];
    this.incompletePrintLayout = (android.view.View) bindings[13];
    // The cast requires the inflated view to be a QMUISpanTouchFixTextView or a subclass of it.
    this.incompletePrintTv = (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[14];
    this.printProgressSuffixTv = (android.widget.TextView) bindings[15];
    this.printProgressTextTv = (android.widget.TextView) bindings[16];
    this.mDevicesTitle = (android.widget.TextView) bindings[17];
    this.rightIcon = (android.view.View) bindings[18];
    this.printTimeTv = (android.widget.TextView) bindings[19];
    this.printTimeGroup = (android.view.View) bindings[20];
    setRootTag(root);
  }

  public static DeviceViewPrintLayoutProgressLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceViewPrintLayoutProgressLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent, when present, only sets the layout params. Attaching
    // through addView requires a non-null parent.
    View root = inflater.inflate(R.layout.device_view_print_layout_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceViewPrintLayoutProgressLayoutBinding bind(View view) {
    return new DeviceViewPrintLayoutProgressLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id, since this binding declares no variables.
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
    // Schedules a rebind, but executeBindings is empty, so no view is touched.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, because nothing is ever queued for executeBindings to apply.
    return false;
  }
}
