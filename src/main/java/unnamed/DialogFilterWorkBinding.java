/*
 * Exposes seven views of its work-filter dialog layout as public final fields: a title, a radio
 * group, three time-related text views, and reset and confirm text views. It does not write to any
 * of them. An id table maps each view to a slot; mapBindings fills an eight-slot array from the
 * root, and the three-argument constructor casts the slots into the fields. Instances come from
 * inflate or bind, and the inert update hooks never touch the views.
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

/** Binding for layout m_model_dialog_filter_work: the views that the code reads, found by id. */
public class DialogFilterWorkBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 7 are used, which is why the two-argument constructor asks for 8.
    sViewsWithIds.put(R.id.titleTv, 1);
    sViewsWithIds.put(R.id.radioGroup, 2);
    sViewsWithIds.put(R.id.timeTv, 3);
    sViewsWithIds.put(R.id.startTv, 4);
    sViewsWithIds.put(R.id.endTv, 5);
    sViewsWithIds.put(R.id.resetTv, 6);
    sViewsWithIds.put(R.id.confirmTv, 7);
  }
  public final android.widget.TextView titleTv;
  public final android.widget.RadioGroup radioGroup;
  public final android.widget.TextView timeTv;
  public final android.widget.TextView startTv;
  public final android.widget.TextView endTv;
  public final android.widget.TextView resetTv;
  public final android.widget.TextView confirmTv;

  public DialogFilterWorkBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public DialogFilterWorkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.titleTv = (android.widget.TextView) bindings[1];
    // Only the RadioGroup itself gets a field; its individual buttons are not looked up here.
    this.radioGroup = (android.widget.RadioGroup) bindings[2];
    this.timeTv = (android.widget.TextView) bindings[3];
    this.startTv = (android.widget.TextView) bindings[4];
    this.endTv = (android.widget.TextView) bindings[5];
    this.resetTv = (android.widget.TextView) bindings[6];
    this.confirmTv = (android.widget.TextView) bindings[7];
    setRootTag(root);
  }

  public static DialogFilterWorkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogFilterWorkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; attaching, when requested, happens on the next
    // lines.
    View root = inflater.inflate(R.layout.m_model_dialog_filter_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFilterWorkBinding bind(View view) {
    return new DialogFilterWorkBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Requests a rebind that runs the empty executeBindings, so the views are unchanged.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
