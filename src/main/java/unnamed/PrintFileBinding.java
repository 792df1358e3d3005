/*
 * Binds the print_file layout, a row of three entries for device, material and sort, each a
 * ConstraintLayout with its own TextView. The constructor scans the root once, casts the six found
 * views into final fields by slot and tags the root. PrintFileListBinding reuses this class for
 * its included sortLayout. No variables or observed fields exist, so the data-binding hooks never
 * act.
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

/** Binding for layout print_file: the views that the code reads, found by id. */
public class PrintFileBinding extends ViewDataBinding {
  /**
   * Ids come in pairs, a container and then its text, so containers get odd slots and texts even
   * ones; materialTv, for example, is slot 4.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.deviceLayout, 1);
    sViewsWithIds.put(R.id.deviceTv, 2);
    sViewsWithIds.put(R.id.materialLayout, 3);
    sViewsWithIds.put(R.id.materialTv, 4);
    sViewsWithIds.put(R.id.sortLayout, 5);
    sViewsWithIds.put(R.id.sortTv, 6);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout deviceLayout;
  public final android.widget.TextView deviceTv;
  public final androidx.constraintlayout.widget.ConstraintLayout materialLayout;
  public final android.widget.TextView materialTv;
  public final androidx.constraintlayout.widget.ConstraintLayout sortLayout;
  public final android.widget.TextView sortTv;

  public PrintFileBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: slot 0 plus the six ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public PrintFileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.deviceLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.deviceTv = (android.widget.TextView) bindings[2];
    this.materialLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
    this.materialTv = (android.widget.TextView) bindings[4];
    this.sortLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[5];
    this.sortTv = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static PrintFileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrintFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, taking layout params from parent if one is given, and added
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.print_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrintFileBinding bind(View view) {
    return new PrintFileBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // executeBindings is empty, so this rebind request changes no view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
