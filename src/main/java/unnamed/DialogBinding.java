/*
 * Inflates or wraps a dialog layout and exposes its close icon, main icon and title view as final
 * fields. The static id table tells mapBindings which slot of a four-entry array each found view
 * goes into, and the three-argument constructor casts slots 1 to 3 into the fields. Nothing is
 * bound to data: no variables are accepted and executeBindings does nothing, so callers set text
 * and images through the fields themselves.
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

/** Binding for layout m_imagemodel_dialog: the views that the code reads, found by id. */
public class DialogBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns; it is filled once when
   * the class loads and is shared by every instance.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivClose, 1);
    sViewsWithIds.put(R.id.ivIcon, 2);
    sViewsWithIds.put(R.id.tvTitle, 3);
  }
  public final android.widget.ImageView ivClose;
  public final android.widget.ImageView ivIcon;
  public final android.widget.TextView tvTitle;

  public DialogBinding(DataBindingComponent bindingComponent, View root) {
    // A size of 4 gives slots 0 to 3, and the ids use slots 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public DialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // If the layout has no view with this id, the slot stays null and so does the field; a view of
    // another type throws ClassCastException here.
    this.ivClose = (android.widget.ImageView) bindings[1];
    this.ivIcon = (android.widget.ImageView) bindings[2];
    this.tvTitle = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static DialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_imagemodel_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBinding bind(View view) {
    return new DialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
