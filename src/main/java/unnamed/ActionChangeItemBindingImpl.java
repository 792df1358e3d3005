/*
 * Wraps the inflated action_change_item layout in a binding that exposes only its root: the static
 * inflate and bind methods reach the two-argument constructor, which maps the view tree with an
 * empty id table before tagging the root. The overrides take no variables, watch no fields and do
 * no binding work.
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

/** Binding for layout action_change_item: the views that the code reads, found by id. */
public class ActionChangeItemBindingImpl extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // No ids are registered, so no child view is kept as a field.
    sViewsWithIds = new SparseIntArray();
  }

  public ActionChangeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Size 1 covers only the root slot; the array is ignored by the next constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public ActionChangeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static ActionChangeItemBindingImpl inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActionChangeItemBindingImpl inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but the inflater never attaches; attachment happens just below
    // and only when attachToParent is true, so the root is added once at most.
    View root = inflater.inflate(R.layout.action_change_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActionChangeItemBindingImpl bind(View view) {
    // Uses the app-wide default DataBindingComponent from DataBindingUtil.
    return new ActionChangeItemBindingImpl(DataBindingUtil.getDefaultComponent(), view);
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
