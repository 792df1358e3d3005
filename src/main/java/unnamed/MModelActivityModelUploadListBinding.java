/*
 * Wraps the upload-list page layout and hands the caller one view, draftCountText, whose text the
 * caller sets itself. No data passes through the binding: setVariable rejects every id,
 * executeBindings does nothing and hasPendingBindings is always false.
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

/** Binding for layout m_model_activity_model_upload_list: the views that the code reads, found by id. */
public class MModelActivityModelUploadListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is the index the constructor casts to TextView; a view of another type at that id
    // would fail the cast with ClassCastException.
    sViewsWithIds.put(R.id.draftCountText, 1);
  }
  public final android.widget.TextView draftCountText;

  public MModelActivityModelUploadListBinding(DataBindingComponent bindingComponent, View root) {
    // Length 2: slot 0 plus the single view slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public MModelActivityModelUploadListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.draftCountText = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static MModelActivityModelUploadListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MModelActivityModelUploadListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Unattached inflation still takes layout params from parent; adding happens afterwards, and
    // only on request.
    View root = inflater.inflate(R.layout.m_model_activity_model_upload_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MModelActivityModelUploadListBinding bind(View view) {
    return new MModelActivityModelUploadListBinding(DataBindingUtil.getDefaultComponent(), view);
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

  /**
   * Schedules a pass that has nothing to write, so it has no visible effect.
   */
  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
