/*
 * Inflates layout other_save_image_when_slice_dialog and exposes its views as final fields. There
 * are three groups of edit text, title and plain view, for filament, printer and processes, plus
 * the cancel and save buttons. sViewsWithIds gives the ids slots 1 to 11 in name order, and
 * mapBindings fills an array by those slots. The three-argument constructor then casts each slot
 * to its field. The layout declares no variables or observed fields, so the binding hooks have
 * nothing to apply.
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

/** Binding for layout other_save_image_when_slice_dialog: the views that the code reads, found by id. */
public class OtherSaveImageWhenSliceDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers must match the indexes read in the constructor; renumbering only one side puts
    // a view in the wrong field or fails the cast.
    sViewsWithIds.put(R.id.cancelButton, 1);
    sViewsWithIds.put(R.id.filamentEt, 2);
    sViewsWithIds.put(R.id.filamentTitle, 3);
    sViewsWithIds.put(R.id.filamentView, 4);
    sViewsWithIds.put(R.id.printerEt, 5);
    sViewsWithIds.put(R.id.printerTitle, 6);
    sViewsWithIds.put(R.id.printerView, 7);
    sViewsWithIds.put(R.id.processesEt, 8);
    sViewsWithIds.put(R.id.processesTitle, 9);
    sViewsWithIds.put(R.id.processesView, 10);
    sViewsWithIds.put(R.id.saveButton, 11);
  }
  public final android.widget.TextView cancelButton;
  public final androidx.appcompat.widget.AppCompatEditText filamentEt;
  public final android.widget.TextView filamentTitle;
  public final android.view.View filamentView;
  public final androidx.appcompat.widget.AppCompatEditText printerEt;
  public final android.widget.TextView printerTitle;
  public final android.view.View printerView;
  public final androidx.appcompat.widget.AppCompatEditText processesEt;
  public final android.widget.TextView processesTitle;
  public final android.view.View processesView;
  public final android.widget.TextView saveButton;

  public OtherSaveImageWhenSliceDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Eleven mapped ids from slot 1 need 11 + 1 = 12 array slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public OtherSaveImageWhenSliceDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.cancelButton = (android.widget.TextView) bindings[1];
    // These casts require the views to be AppCompatEditText or a subclass in the layout; otherwise
    // construction throws ClassCastException.
    this.filamentEt = (androidx.appcompat.widget.AppCompatEditText) bindings[2];
    this.filamentTitle = (android.widget.TextView) bindings[3];
    // Typed as plain View, so only View methods are available on these three without a cast.
    this.filamentView = (android.view.View) bindings[4];
    this.printerEt = (androidx.appcompat.widget.AppCompatEditText) bindings[5];
    this.printerTitle = (android.widget.TextView) bindings[6];
    this.printerView = (android.view.View) bindings[7];
    this.processesEt = (androidx.appcompat.widget.AppCompatEditText) bindings[8];
    this.processesTitle = (android.widget.TextView) bindings[9];
    this.processesView = (android.view.View) bindings[10];
    this.saveButton = (android.widget.TextView) bindings[11];
    setRootTag(root);
  }

  public static OtherSaveImageWhenSliceDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Throws a NullPointerException when attachToParent is true and parent is null.
   */
  public static OtherSaveImageWhenSliceDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.other_save_image_when_slice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OtherSaveImageWhenSliceDialogBinding bind(View view) {
    return new OtherSaveImageWhenSliceDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  /**
   * Never called with a field, because the constructor registers zero observed fields.
   */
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
