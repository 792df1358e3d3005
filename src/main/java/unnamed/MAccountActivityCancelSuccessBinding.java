/*
 * Gives code typed access to four views of one inflated layout and binds no data to them. Each
 * inflate overload builds the view tree and passes its root to bind. bind calls the two-argument
 * constructor, which has mapBindings collect the views whose ids are in sViewsWithIds into an
 * array. The three-argument constructor then casts each slot into its field.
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

/** Binding for layout m_account_activity_cancel_success: the views that the code reads, found by id. */
public class MAccountActivityCancelSuccessBinding extends ViewDataBinding {
  /**
   * Maps each id the layout must supply to its slot in the bindings array; slots start at 1 and
   * the constructor never reads slot 0.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.confirmTv, 1);
    sViewsWithIds.put(R.id.timeTipIconView, 2);
    sViewsWithIds.put(R.id.timeTipTitleView, 3);
    sViewsWithIds.put(R.id.timeTipTv, 4);
  }
  public final androidx.appcompat.widget.AppCompatTextView confirmTv;
  public final android.view.View timeTipIconView;
  public final android.view.View timeTipTitleView;
  public final android.widget.TextView timeTipTv;

  public MAccountActivityCancelSuccessBinding(DataBindingComponent bindingComponent, View root) {
    // The array size 5 is one past the highest slot: ids map to 1 through 4, so a 5-element array
    // holds them all.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public MAccountActivityCancelSuccessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast throws ClassCastException if the view carrying that id has another type; an id
    // absent from the tree leaves its slot null.
    this.confirmTv = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    this.timeTipIconView = (android.view.View) bindings[2];
    this.timeTipTitleView = (android.view.View) bindings[3];
    this.timeTipTv = (android.widget.TextView) bindings[4];
    // Stores this binding as a tag on the root view, so DataBindingUtil can find it later from
    // that view.
    setRootTag(root);
  }

  public static MAccountActivityCancelSuccessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MAccountActivityCancelSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply layout parameters, and it
    // returns the layout's own root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.m_account_activity_cancel_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MAccountActivityCancelSuccessBinding bind(View view) {
    return new MAccountActivityCancelSuccessBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // The rebind this requests ends in executeBindings, which does nothing here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
