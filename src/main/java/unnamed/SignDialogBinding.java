/*
 * Inflates layout sign_dialog and exposes thirteen of its views as final fields, among them a
 * MotionLayout, a CheckBox and a RecyclerView. The two-argument constructor collects views by id
 * through the static table, and the three-argument one casts each slot to its field. Every inflate
 * path ends in bind with the default component, and the binding accepts no variables.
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

/** Binding for layout sign_dialog: the views that the code reads, found by id. */
public class SignDialogBinding extends ViewDataBinding {
  /**
   * Each value is the slot the constructor reads. They run 1 to 13 without gaps, so a new id needs
   * both an entry here and a matching cast below.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.expBottomValue, 1);
    sViewsWithIds.put(R.id.expMotionLayout, 2);
    // This id goes to slot 3, which the constructor stores in the field expSumText, not under the
    // id's own name.
    sViewsWithIds.put(R.id.m_exp_tv_sum, 3);
    sViewsWithIds.put(R.id.expTopValue, 4);
    sViewsWithIds.put(R.id.ivFutureDou, 5);
    sViewsWithIds.put(R.id.mExpCkShow, 6);
    sViewsWithIds.put(R.id.mExpClose, 7);
    sViewsWithIds.put(R.id.mExpJumpCalendar, 8);
    sViewsWithIds.put(R.id.mExpNextText, 9);
    sViewsWithIds.put(R.id.mExpOpenVip, 10);
    sViewsWithIds.put(R.id.mExpOpenVipTips, 11);
    sViewsWithIds.put(R.id.mExpRewardList, 12);
    sViewsWithIds.put(R.id.titleText, 13);
  }
  public final android.widget.TextView expBottomValue;
  public final androidx.constraintlayout.motion.widget.MotionLayout expMotionLayout;
  public final android.widget.TextView expSumText;
  public final android.widget.TextView expTopValue;
  public final android.widget.TextView ivFutureDou;
  public final android.widget.CheckBox mExpCkShow;
  public final android.view.View mExpClose;
  public final android.view.View mExpJumpCalendar;
  public final android.widget.TextView mExpNextText;
  public final android.view.View mExpOpenVip;
  public final android.widget.TextView mExpOpenVipTips;
  public final androidx.recyclerview.widget.RecyclerView mExpRewardList;
  public final android.widget.TextView titleText;

  public SignDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Fourteen slots for the thirteen mapped views at 1 to 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
  }

  public SignDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.expBottomValue = (android.widget.TextView) bindings[1];
    this.expMotionLayout = (androidx.constraintlayout.motion.widget.MotionLayout) bindings[2];
    this.expSumText = (android.widget.TextView) bindings[3];
    this.expTopValue = (android.widget.TextView) bindings[4];
    this.ivFutureDou = (android.widget.TextView) bindings[5];
    // Cast to CheckBox, so the view at R.id.mExpCkShow must be a CheckBox or subclass, or the cast
    // throws.
    this.mExpCkShow = (android.widget.CheckBox) bindings[6];
    this.mExpClose = (android.view.View) bindings[7];
    this.mExpJumpCalendar = (android.view.View) bindings[8];
    this.mExpNextText = (android.widget.TextView) bindings[9];
    this.mExpOpenVip = (android.view.View) bindings[10];
    this.mExpOpenVipTips = (android.widget.TextView) bindings[11];
    this.mExpRewardList = (androidx.recyclerview.widget.RecyclerView) bindings[12];
    this.titleText = (android.widget.TextView) bindings[13];
    setRootTag(root);
  }

  public static SignDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SignDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent only supplies layout params; the parent is needed
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.sign_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignDialogBinding bind(View view) {
    return new SignDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every variable id is refused, so nothing set on this binding reaches the views.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Empty because the fields are filled once in the constructor and callers set view contents
   * themselves.
   */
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
