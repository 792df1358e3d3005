/*
 * Inflates print_preview_layout and keeps seven of its views by id: two frame containers, two
 * switches and three text views. It has no variables and no bindings to run, so everything it does
 * is view lookup.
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

/** Binding for layout print_preview_layout: the views that the code reads, found by id. */
public class PrintPreviewLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 7 in this map match the indexes the constructor reads. Slot 0 is never read.
    sViewsWithIds.put(R.id.afuLayout, 1);
    sViewsWithIds.put(R.id.controlLayout, 2);
    sViewsWithIds.put(R.id.giveSwitch, 3);
    sViewsWithIds.put(R.id.hotSwitch, 4);
    sViewsWithIds.put(R.id.tvAfuTitle, 5);
    sViewsWithIds.put(R.id.tvCancel, 6);
    sViewsWithIds.put(R.id.tvStartPrint, 7);
  }
  public final android.widget.FrameLayout afuLayout;
  public final android.widget.FrameLayout controlLayout;
  public final androidx.appcompat.widget.SwitchCompat giveSwitch;
  public final androidx.appcompat.widget.SwitchCompat hotSwitch;
  public final android.widget.TextView tvAfuTitle;
  public final android.widget.TextView tvCancel;
  public final android.widget.TextView tvStartPrint;

  public PrintPreviewLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Eight slots, one more than the highest index in the map, so bindings[7] exists.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public PrintPreviewLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view's class in the layout, or construction throws
    // ClassCastException. An id absent from the layout leaves its slot, and so its field, null.
    this.afuLayout = (android.widget.FrameLayout) bindings[1];
    this.controlLayout = (android.widget.FrameLayout) bindings[2];
    this.giveSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[3];
    this.hotSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[4];
    this.tvAfuTitle = (android.widget.TextView) bindings[5];
    this.tvCancel = (android.widget.TextView) bindings[6];
    this.tvStartPrint = (android.widget.TextView) bindings[7];
    // Tags the root so DataBindingUtil.getBinding(root) finds this binding.
    setRootTag(root);
  }

  public static PrintPreviewLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrintPreviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A non-null parent still supplies layout params though inflation does not attach.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.print_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrintPreviewLayoutBinding bind(View view) {
    return new PrintPreviewLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // There are no variables, so every id is refused.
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
    // Never pending, so executePendingBindings has nothing to run.
    return false;
  }
}
