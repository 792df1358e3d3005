/*
 * Binds the dialog_print_fail layout and exposes a confirm button text, two text views, a state
 * icon and a state title as final fields. mapBindings places each view at the slot from the static
 * table, and the constructor casts the slots 1 to 5 into those fields. Instances come from inflate
 * or bind, and no expressions are bound.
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

/** Binding for layout dialog_print_fail: the views that the code reads, found by id. */
public class DialogPrintFailBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 match the field order below; slot 0 is the root.
    sViewsWithIds.put(R.id.btnConfirm, 1);
    sViewsWithIds.put(R.id.tvFailDetail, 2);
    sViewsWithIds.put(R.id.tv_tips, 3);
    sViewsWithIds.put(R.id.ivStateIcon, 4);
    sViewsWithIds.put(R.id.tvStateTitle, 5);
  }
  /**
   * btnConfirm is typed as TextView, so its layout view must be a TextView or a subclass.
   */
  public final android.widget.TextView btnConfirm;
  public final android.widget.TextView tvFailDetail;
  public final android.widget.TextView tvTips;
  public final android.widget.ImageView ivStateIcon;
  public final android.widget.TextView tvStateTitle;

  public DialogPrintFailBinding(DataBindingComponent bindingComponent, View root) {
    // The size 6 is the root plus five id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public DialogPrintFailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // If an id is missing from the layout, its field is null. If the view has another type,
    // construction throws ClassCastException.
    this.btnConfirm = (android.widget.TextView) bindings[1];
    this.tvFailDetail = (android.widget.TextView) bindings[2];
    this.tvTips = (android.widget.TextView) bindings[3];
    this.ivStateIcon = (android.widget.ImageView) bindings[4];
    this.tvStateTitle = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static DialogPrintFailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogPrintFailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only, and the root is attached below on request. That path
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_print_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPrintFailBinding bind(View view) {
    return new DialogPrintFailBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Refuses every variable id, as none is held.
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
    // Triggers a rebind that runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
