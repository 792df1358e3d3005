/*
 * Exposes the views of a general dialog layout as final fields: a title, a message text, left and
 * right button texts, an icon, a close icon, a ConstraintLayout and three plain Views. mapBindings
 * fills a twelve-entry array from the id table, and the constructor casts the mapped slots into
 * fields. messageView is taken from dialogNormalMsgTv rather than from the array. Nothing is bound
 * to data, so callers set every text, listener and visibility through these fields.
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

/** Binding for layout dialog_common: the views that the code reads, found by id. */
public class DialogCommonBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // The slots listed here must match the indexes read in the three-argument constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.contentView, 2);
    sViewsWithIds.put(R.id.dialogNormalMsgTv, 3);
    sViewsWithIds.put(R.id.iconView, 4);
    sViewsWithIds.put(R.id.leftButton, 5);
    sViewsWithIds.put(R.id.rightButton, 7);
    sViewsWithIds.put(R.id.titleView, 8);
    sViewsWithIds.put(R.id.dividerView, 9);
    sViewsWithIds.put(R.id.bottomDivider, 10);
    sViewsWithIds.put(R.id.bottomBar, 11);
  }
  public final android.widget.ImageView closeIv;
  public final androidx.constraintlayout.widget.ConstraintLayout contentView;
  /**
   * The view must be an AppCompatTextView or a subclass; a plain TextView with this id would throw
   * ClassCastException.
   */
  public final androidx.appcompat.widget.AppCompatTextView dialogNormalMsgTv;
  public final android.widget.ImageView iconView;
  public final android.widget.TextView leftButton;
  /**
   * This field has no id of its own in the table.
   */
  public final android.widget.TextView messageView;
  public final android.widget.TextView rightButton;
  public final android.widget.TextView titleView;
  public final android.view.View dividerView;
  public final android.view.View bottomDivider;
  public final android.view.View bottomBar;

  public DialogCommonBinding(DataBindingComponent bindingComponent, View root) {
    // Twelve slots cover indexes 0 to 11, the highest being bottomBar's 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public DialogCommonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.contentView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.dialogNormalMsgTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.iconView = (android.widget.ImageView) bindings[4];
    this.leftButton = (android.widget.TextView) bindings[5];
    // messageView and dialogNormalMsgTv hold the same object, so text set through one shows
    // through the other, and both are null if the id is absent. This line depends on
    // dialogNormalMsgTv being assigned above it, because Java rejects reading a blank final field
    // before its assignment.
    this.messageView = this.dialogNormalMsgTv;
    this.rightButton = (android.widget.TextView) bindings[7];
    this.titleView = (android.widget.TextView) bindings[8];
    // Typed as View, so the cast accepts whatever view carries this id.
    this.dividerView = (android.view.View) bindings[9];
    this.bottomDivider = (android.view.View) bindings[10];
    this.bottomBar = (android.view.View) bindings[11];
    // Tags the root only after every field is assigned.
    setRootTag(root);
  }

  public static DialogCommonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCommonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCommonBinding bind(View view) {
    return new DialogCommonBinding(DataBindingUtil.getDefaultComponent(), view);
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
