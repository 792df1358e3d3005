/*
 * Inflates layout nozzle_dialog and exposes four views as final fields: its close and confirm text
 * views, its radio group and the tabHome radio button. sViewsWithIds gives each id a number, and
 * mapBindings fills an array by those numbers. The three-argument constructor then casts each slot
 * to its field, and inflate and bind are the entry points. The layout has no variables or observed
 * fields, so the binding hooks do nothing.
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

/** Binding for layout nozzle_dialog: the views that the code reads, found by id. */
public class NozzleDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeButton, 1);
    sViewsWithIds.put(R.id.confirmButton, 2);
    sViewsWithIds.put(R.id.radioGroup, 3);
    sViewsWithIds.put(R.id.tabHome, 4);
  }
  public final android.widget.TextView closeButton;
  public final android.widget.TextView confirmButton;
  public final android.widget.RadioGroup radioGroup;
  public final android.widget.RadioButton tabHome;

  public NozzleDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Ids are numbered from 1, so the array needs the highest number plus one: 4 + 1 = 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public NozzleDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view type in the layout, or construction throws ClassCastException;
    // an id absent from the layout leaves its field null.
    this.closeButton = (android.widget.TextView) bindings[1];
    this.confirmButton = (android.widget.TextView) bindings[2];
    this.radioGroup = (android.widget.RadioGroup) bindings[3];
    this.tabHome = (android.widget.RadioButton) bindings[4];
    setRootTag(root);
  }

  public static NozzleDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NozzleDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nozzle_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NozzleDialogBinding bind(View view) {
    return new NozzleDialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
