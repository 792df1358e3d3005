/*
 * Wraps an inflated new_device_box_add view tree with typed references to its two text fields and
 * four text views, found by id once when the binding is built. Callers get it from inflate or bind
 * and then read the fields directly. It keeps no variables or observed fields, so the binding
 * hooks do nothing.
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

/** Binding for layout new_device_box_add: the views that the code reads, found by id. */
public class NewDeviceBoxAddBinding extends ViewDataBinding {
  /**
   * Ids map to slots 1 to 6 of a 7-slot array, and the order here must match the indexes read in
   * the array constructor.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clearCodeBtn, 1);
    sViewsWithIds.put(R.id.clearNameBtn, 2);
    sViewsWithIds.put(R.id.codeEt, 3);
    sViewsWithIds.put(R.id.helpTv, 4);
    sViewsWithIds.put(R.id.nameEt, 5);
    sViewsWithIds.put(R.id.scanBtn, 6);
  }
  public final android.widget.TextView clearCodeBtn;
  public final android.widget.TextView clearNameBtn;
  public final android.widget.EditText codeEt;
  public final android.widget.TextView helpTv;
  public final android.widget.EditText nameEt;
  public final android.widget.TextView scanBtn;

  public NewDeviceBoxAddBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public NewDeviceBoxAddBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.clearCodeBtn = (android.widget.TextView) bindings[1];
    this.clearNameBtn = (android.widget.TextView) bindings[2];
    // codeEt and nameEt are cast to EditText; if the views with these ids are of another class,
    // the cast throws when the binding is built.
    this.codeEt = (android.widget.EditText) bindings[3];
    this.helpTv = (android.widget.TextView) bindings[4];
    this.nameEt = (android.widget.EditText) bindings[5];
    this.scanBtn = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static NewDeviceBoxAddBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NewDeviceBoxAddBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_device_box_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NewDeviceBoxAddBinding bind(View view) {
    return new NewDeviceBoxAddBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Returning false tells the library that no variable id, even one set by a generic caller, is
   * accepted here.
   */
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
