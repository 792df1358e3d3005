/*
 * Finds the delete text, the select-all frame and its check box in the selection_bar layout and
 * exposes them as fields for callers to wire up. Nothing is bound from data: every variable is
 * rejected, executeBindings does nothing and no binding is ever pending.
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

/** Binding for layout selection_bar: the views that the code reads, found by id. */
public class SelectionBarBinding extends ViewDataBinding {
  /**
   * The value for each id is the slot in the mapBindings array that the constructor reads: 1 is
   * the delete text, 2 the select-all frame and 3 the check box.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.deleteTv, 1);
    sViewsWithIds.put(R.id.selectAllLayout, 2);
    sViewsWithIds.put(R.id.selectAllCheck, 3);
  }
  public final android.widget.TextView deleteTv;
  public final android.widget.FrameLayout selectAllLayout;
  public final android.widget.CheckBox selectAllCheck;

  public SelectionBarBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots because the highest index in sViewsWithIds is 3; slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public SelectionBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.deleteTv = (android.widget.TextView) bindings[1];
    this.selectAllLayout = (android.widget.FrameLayout) bindings[2];
    this.selectAllCheck = (android.widget.CheckBox) bindings[3];
    setRootTag(root);
  }

  public static SelectionBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectionBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent as true needs a non-null parent, since the root is added to it here.
    View root = inflater.inflate(R.layout.selection_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectionBarBinding bind(View view) {
    return new SelectionBarBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // With no bindings to run, a rebind request has nothing to apply.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
