/*
 * Exposes the cancel button, agree icon and agreement text view of one inflated cancel-account
 * layout. The two-argument constructor fills an array from the view tree with mapBindings, placing
 * each view whose id is in sViewsWithIds at its slot. The three-argument constructor then casts
 * slots 1 to 3 to the fields. Callers reach it through inflate or bind.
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

/** Binding for layout m_account_activity_cancel_account: the views that the code reads, found by id. */
public class MAccountActivityCancelAccountBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 match the indexes the three-argument constructor reads; a new view needs an
    // entry here, a field and a larger array length.
    sViewsWithIds.put(R.id.btnCancel, 1);
    sViewsWithIds.put(R.id.ivAgree, 2);
    sViewsWithIds.put(R.id.tvAgreement, 3);
  }
  public final android.widget.TextView btnCancel;
  public final android.widget.ImageView ivAgree;
  public final com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView tvAgreement;

  public MAccountActivityCancelAccountBinding(DataBindingComponent bindingComponent, View root) {
    // Length 4 is the highest slot, 3, plus one; slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public MAccountActivityCancelAccountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.btnCancel = (android.widget.TextView) bindings[1];
    this.ivAgree = (android.widget.ImageView) bindings[2];
    // The view with id tvAgreement must be of the field's declared type, or this cast throws
    // ClassCastException.
    this.tvAgreement = (com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView) bindings[3];
    setRootTag(root);
  }

  public static MAccountActivityCancelAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MAccountActivityCancelAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root, which bind maps by id.
    View root = inflater.inflate(R.layout.m_account_activity_cancel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MAccountActivityCancelAccountBinding bind(View view) {
    return new MAccountActivityCancelAccountBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is refused.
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
