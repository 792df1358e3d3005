/*
 * Implements DialogPermissionTopInfoBinding for the dialog_permission_top_info layout. The id
 * table collects two text views, and the constructor forwards them to the superclass. This class
 * has no static inflate or bind factory, so instances come only from its constructors.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.rentetia.sdprinter.R;

/** Binding for layout dialog_permission_top_info, made by the data binder mapper. */
public class DialogPermissionTopInfoBindingImpl extends DialogPermissionTopInfoBinding {
  /**
   * Slot 1 is tvTitle and slot 2 is tvContent; slot 0 is the root.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvTitle, 1);
    sViewsWithIds.put(R.id.tvContent, 2);
  }

  public DialogPermissionTopInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The size 3 covers the root plus the two id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public DialogPermissionTopInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Only slots 1 and 2 are forwarded. The 0 means no observable fields are tracked.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]);
    // Tags the root so that DataBindingUtil can map the view back to this binding.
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
