/*
 * Wraps an inflated new_device_box view tree with typed references to two text fields, their two
 * clear views, a help text and a submit text, found by id once when the binding is built. It
 * differs from the add-box binding in reading the clear controls as plain View and in holding a
 * submit view instead of a scan button. The binding hooks are no-ops because nothing is bound.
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

/** Binding for layout new_device_box: the views that the code reads, found by id. */
public class NewDeviceBoxBinding extends ViewDataBinding {
  /**
   * Six ids fill slots 1 to 6 of the 7-slot array from mapBindings, and slot 0 is not read.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.codeClearView, 1);
    sViewsWithIds.put(R.id.codeEt, 2);
    sViewsWithIds.put(R.id.helpTv, 3);
    sViewsWithIds.put(R.id.nameClearView, 4);
    sViewsWithIds.put(R.id.nameEt, 5);
    sViewsWithIds.put(R.id.submitTv, 6);
  }
  public final android.view.View codeClearView;
  public final android.widget.EditText codeEt;
  public final android.widget.TextView helpTv;
  public final android.view.View nameClearView;
  public final android.widget.EditText nameEt;
  public final android.widget.TextView submitTv;

  /**
   * mapBindings walks the tree once; an id missing from the inflated tree leaves its slot null, so
   * that field is null instead of failing here.
   */
  public NewDeviceBoxBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public NewDeviceBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.codeClearView = (android.view.View) bindings[1];
    this.codeEt = (android.widget.EditText) bindings[2];
    this.helpTv = (android.widget.TextView) bindings[3];
    this.nameClearView = (android.view.View) bindings[4];
    this.nameEt = (android.widget.EditText) bindings[5];
    this.submitTv = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static NewDeviceBoxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false first keeps the parent's layout params while letting the
   * root be added afterwards; attach set to true with a null parent fails on addView.
   */
  public static NewDeviceBoxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_device_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NewDeviceBoxBinding bind(View view) {
    return new NewDeviceBoxBinding(DataBindingUtil.getDefaultComponent(), view);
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
