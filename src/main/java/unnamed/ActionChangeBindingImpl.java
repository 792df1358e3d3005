/*
 * Binds the action_change layout: the view with id actionRoot is found during mapping and handed,
 * as a LinearLayout, to the superclass constructor. The class keeps no variables or observed
 * fields of its own.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.rentetia.sdprinter.R;

/** Binding for layout action_change, made by the data binder mapper. */
public class ActionChangeBindingImpl extends ActionChangeBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // actionRoot goes to slot 1, which is why the array below has two entries and the constructor
    // reads bindings[1].
    sViewsWithIds.put(R.id.actionRoot, 1);
  }

  public ActionChangeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ActionChangeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The cast throws ClassCastException if the layout's actionRoot is not a LinearLayout.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]);
    setRootTag(root);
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
