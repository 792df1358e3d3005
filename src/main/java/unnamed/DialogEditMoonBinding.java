/*
 * Looks up nine views of its dialog layout by id and keeps them in public final fields for the
 * dialog code to use directly; it sets no data on them itself. The id-to-slot table, built once in
 * the static block, drives mapBindings, and the three-argument constructor casts the resulting
 * array slot by slot into the fields. Instances come from inflate or bind, and none of the update
 * hooks changes a view.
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

/** Binding for layout dialog_edit_moon: the views that the code reads, found by id. */
public class DialogEditMoonBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the array slot its field reads in the constructor. Adding a view takes a new
    // entry here, a slot count raised by one in the two-argument constructor, and a matching field
    // assignment.
    sViewsWithIds.put(R.id.backTv, 1);
    sViewsWithIds.put(R.id.frontTv, 2);
    sViewsWithIds.put(R.id.keywordTv, 3);
    sViewsWithIds.put(R.id.makeNameEdt, 4);
    sViewsWithIds.put(R.id.spaceTipTv, 5);
    sViewsWithIds.put(R.id.categoryFloatCl, 6);
    sViewsWithIds.put(R.id.clearIv, 7);
    sViewsWithIds.put(R.id.cancelGroupSubmitBtn, 8);
    sViewsWithIds.put(R.id.addGroupSubmitBtn, 9);
  }
  public final android.widget.TextView backTv;
  public final android.widget.TextView frontTv;
  public final android.widget.TextView keywordTv;
  public final android.widget.EditText makeNameEdt;
  public final android.widget.TextView spaceTipTv;
  public final androidx.constraintlayout.widget.ConstraintLayout categoryFloatCl;
  public final android.widget.ImageView clearIv;
  public final android.widget.TextView cancelGroupSubmitBtn;
  public final android.widget.TextView addGroupSubmitBtn;

  public DialogEditMoonBinding(DataBindingComponent bindingComponent, View root) {
    // Ten slots cover indices 0 through 9, so the highest slot, 9, fits; slot 0 is never read by
    // the fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public DialogEditMoonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A cast throws ClassCastException if the layout's view under that id has another type, and a
    // field stays null if the layout has no view with that id.
    this.backTv = (android.widget.TextView) bindings[1];
    this.frontTv = (android.widget.TextView) bindings[2];
    this.keywordTv = (android.widget.TextView) bindings[3];
    this.makeNameEdt = (android.widget.EditText) bindings[4];
    this.spaceTipTv = (android.widget.TextView) bindings[5];
    this.categoryFloatCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
    this.clearIv = (android.widget.ImageView) bindings[7];
    this.cancelGroupSubmitBtn = (android.widget.TextView) bindings[8];
    this.addGroupSubmitBtn = (android.widget.TextView) bindings[9];
    setRootTag(root);
  }

  public static DialogEditMoonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogEditMoonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_moon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogEditMoonBinding bind(View view) {
    return new DialogEditMoonBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Schedules a rebind, but executeBindings is empty, so the views keep their state.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
