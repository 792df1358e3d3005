/*
 * Binds layout modeler_tag_dialog and exposes five views by id: close and confirm buttons, a
 * create-tag row, the tag list and a selected-count text. The inflate methods inflate the layout
 * and pass its root to bind. There mapBindings fills an array by id, and the constructor casts
 * each slot into a final field. A label value can be stored and read back; it is not a binding
 * variable, so setting it redraws nothing.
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

/** Binding for layout modeler_tag_dialog: the views that the code reads, found by id. */
public class ModelerTagDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The ids map to slots 1 through 5 of the mapped array.
    sViewsWithIds.put(R.id.btnClose, 1);
    sViewsWithIds.put(R.id.btnConfirm, 2);
    sViewsWithIds.put(R.id.llCreateTag, 3);
    sViewsWithIds.put(R.id.rvTags, 4);
    sViewsWithIds.put(R.id.tvSelectedCount, 5);
  }
  public final android.widget.TextView btnClose;
  public final android.widget.TextView btnConfirm;
  public final android.widget.LinearLayout llCreateTag;
  public final androidx.recyclerview.widget.RecyclerView rvTags;
  public final android.widget.TextView tvSelectedCount;
  public Object mLabel;

  public ModelerTagDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Length 6 covers slot 0 plus the five mapped slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ModelerTagDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each slot must hold the type cast here, or a ClassCastException is thrown; an id the layout
    // lacks leaves its field null.
    this.btnClose = (android.widget.TextView) bindings[1];
    this.btnConfirm = (android.widget.TextView) bindings[2];
    this.llCreateTag = (android.widget.LinearLayout) bindings[3];
    this.rvTags = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    this.tvSelectedCount = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static ModelerTagDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelerTagDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added only on request, so parent must not be null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.modeler_tag_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelerTagDialogBinding bind(View view) {
    return new ModelerTagDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Stores the label only; executeBindings is empty, so no view shows it.
   */
  public void setLabel(Object label) {
    this.mLabel = label;
  }

  public Object getLabel() {
    return mLabel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id, so the label is set only through setLabel.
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
    // Schedules a rebind, which leaves every view unchanged.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
