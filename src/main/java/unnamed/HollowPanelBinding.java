/*
 * Binds the hollow_panel layout by looking up eight views by id: two EditTexts for numeric input,
 * text views for labels and options, and a reset container. The fields are final and filled once
 * in the constructor, and page code reads and drives them directly. Because no variables or
 * observable fields exist, setVariable, onFieldChange and executeBindings do nothing.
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

/** Binding for layout hollow_panel: the views that the code reads, found by id. */
public class HollowPanelBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Maps each id to a slot in the array from mapBindings. Slot 0 is the root's, so the slots run
    // from 1 to 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fillRateEt, 1);
    sViewsWithIds.put(R.id.fillRateLabelTv, 2);
    sViewsWithIds.put(R.id.fillRateUnitTv, 3);
    sViewsWithIds.put(R.id.fillStructGridTv, 4);
    sViewsWithIds.put(R.id.fillStructNoneTv, 5);
    sViewsWithIds.put(R.id.resetLayout, 6);
    sViewsWithIds.put(R.id.startTv, 7);
    sViewsWithIds.put(R.id.thicknessEt, 8);
  }
  public final android.widget.EditText fillRateEt;
  public final android.widget.TextView fillRateLabelTv;
  public final android.widget.TextView fillRateUnitTv;
  public final android.widget.TextView fillStructGridTv;
  public final android.widget.TextView fillStructNoneTv;
  public final android.widget.FrameLayout resetLayout;
  public final android.widget.TextView startTv;
  public final android.widget.EditText thicknessEt;

  public HollowPanelBinding(DataBindingComponent bindingComponent, View root) {
    // 9 is eight mapped views plus slot 0. For example, R.id.thicknessEt is put in slot 8 and read
    // back as bindings[8].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public HollowPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No local fields are declared, so no observable object is ever watched.
    super(bindingComponent, root, 0);
    // A slot stays null when its id is absent from the inflated tree, and the field is then null.
    // If the view has another type, the cast throws ClassCastException.
    this.fillRateEt = (android.widget.EditText) bindings[1];
    this.fillRateLabelTv = (android.widget.TextView) bindings[2];
    this.fillRateUnitTv = (android.widget.TextView) bindings[3];
    this.fillStructGridTv = (android.widget.TextView) bindings[4];
    this.fillStructNoneTv = (android.widget.TextView) bindings[5];
    this.resetLayout = (android.widget.FrameLayout) bindings[6];
    this.startTv = (android.widget.TextView) bindings[7];
    this.thicknessEt = (android.widget.EditText) bindings[8];
    setRootTag(root);
  }

  public static HollowPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HollowPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and the explicit addView handles attachment.
    View root = inflater.inflate(R.layout.hollow_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HollowPanelBinding bind(View view) {
    return new HollowPanelBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is refused with false.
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
    // Schedules a pass of the empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
