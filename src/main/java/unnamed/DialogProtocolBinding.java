/*
 * Binds the dialog_protocol layout and exposes six text views: five plain TextViews and one
 * QMUISpanTouchFixTextView for the content. The static table assigns slots, mapBindings fills them
 * from the view tree, and the constructor casts them into final fields. Instances come from
 * inflate or bind, and no expressions or variables are bound.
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

/** Binding for layout dialog_protocol: the views that the code reads, found by id. */
public class DialogProtocolBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 6 follow the field order below; slot 0 stays the root.
    sViewsWithIds.put(R.id.tvAgree, 1);
    sViewsWithIds.put(R.id.tvContent, 2);
    sViewsWithIds.put(R.id.tvDisagree, 3);
    sViewsWithIds.put(R.id.tvExplain, 4);
    sViewsWithIds.put(R.id.tvTip, 5);
    sViewsWithIds.put(R.id.tvTitle, 6);
  }
  public final android.widget.TextView tvAgree;
  /**
   * Typed as QMUISpanTouchFixTextView, so the layout's tvContent must be that class or a subclass.
   */
  public final com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView tvContent;
  public final android.widget.TextView tvDisagree;
  public final android.widget.TextView tvExplain;
  public final android.widget.TextView tvTip;
  public final android.widget.TextView tvTitle;

  public DialogProtocolBinding(DataBindingComponent bindingComponent, View root) {
    // The size 7 is the root plus six id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public DialogProtocolBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tvAgree = (android.widget.TextView) bindings[1];
    // A view of a different type here makes construction throw ClassCastException. A missing id
    // leaves the field null.
    this.tvContent = (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[2];
    this.tvDisagree = (android.widget.TextView) bindings[3];
    this.tvExplain = (android.widget.TextView) bindings[4];
    this.tvTip = (android.widget.TextView) bindings[5];
    this.tvTitle = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static DialogProtocolBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogProtocolBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The addView below attaches the root on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogProtocolBinding bind(View view) {
    return new DialogProtocolBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id because no variable is stored.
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
    // Schedules a rebind, which runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
