/*
 * Binds the dialog_number_picker layout and exposes six of its views as typed fields: one
 * EditText, four ImageViews and one TextView. The static table gives each id a slot. mapBindings
 * fills those slots from the view tree, and the constructor copies them into the final fields.
 * Instances come from inflate or bind, and no data-binding expressions run.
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

/** Binding for layout dialog_number_picker: the views that the code reads, found by id. */
public class DialogNumberPickerBinding extends ViewDataBinding {
  /**
   * Slots 1 to 6 follow the order of the fields below; slot 0 is the root.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.numInputLayout, 1);
    sViewsWithIds.put(R.id.clearIv, 2);
    sViewsWithIds.put(R.id.closeIv, 3);
    sViewsWithIds.put(R.id.confirmTv, 4);
    sViewsWithIds.put(R.id.decreaseIv, 5);
    sViewsWithIds.put(R.id.increaseIv, 6);
  }
  /**
   * Each field is fixed at construction and is null if the layout had no view with that id.
   */
  public final android.widget.EditText numInputLayout;
  public final android.widget.ImageView clearIv;
  public final android.widget.ImageView closeIv;
  public final android.widget.TextView confirmTv;
  public final android.widget.ImageView decreaseIv;
  public final android.widget.ImageView increaseIv;

  public DialogNumberPickerBinding(DataBindingComponent bindingComponent, View root) {
    // The size 7 is the root slot plus six id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public DialogNumberPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each index must match the table above, or a field gets the wrong view or a
    // ClassCastException is thrown.
    this.numInputLayout = (android.widget.EditText) bindings[1];
    this.clearIv = (android.widget.ImageView) bindings[2];
    this.closeIv = (android.widget.ImageView) bindings[3];
    this.confirmTv = (android.widget.TextView) bindings[4];
    this.decreaseIv = (android.widget.ImageView) bindings[5];
    this.increaseIv = (android.widget.ImageView) bindings[6];
    setRootTag(root);
  }

  public static DialogNumberPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogNumberPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation without attaching lets the parent provide layout params. The addView below then
    // attaches only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogNumberPickerBinding bind(View view) {
    return new DialogNumberPickerBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is refused.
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
    // Schedules a rebind that runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Nothing can be pending, since no bound expression exists.
    return false;
  }
}
