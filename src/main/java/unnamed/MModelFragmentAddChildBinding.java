/*
 * Wraps the add-child page layout and exposes fourteen id-bearing views, among them the scroll
 * container, the model list, the file tabs, the low-storage notice and an included submit section
 * wrapped in its own binding. It binds no data: the constructor only casts mapped slots into
 * fields, and callers drive every view through these references. Because it holds no variables,
 * setVariable, executeBindings and hasPendingBindings do nothing of substance.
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

/** Binding for layout m_model_fragment_add_child: the views that the code reads, found by id. */
public class MModelFragmentAddChildBinding extends ViewDataBinding {
  /**
   * Slots 1 to 14 must line up, in order, with the casts in the three-argument constructor; a
   * mismatch either fails there with ClassCastException or puts the wrong view in a field.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.addChildCl, 1);
    sViewsWithIds.put(R.id.addChildScrollView, 2);
    sViewsWithIds.put(R.id.addGroupListDrayTv, 3);
    sViewsWithIds.put(R.id.addGroupListFl, 4);
    sViewsWithIds.put(R.id.addGroupListTip, 5);
    sViewsWithIds.put(R.id.addGroupSubmitLayout, 6);
    sViewsWithIds.put(R.id.lowStorageLayout, 7);
    sViewsWithIds.put(R.id.lowStorageTv, 8);
    sViewsWithIds.put(R.id.m_model_tv_hint, 9);
    sViewsWithIds.put(R.id.modelAddLayout, 10);
    sViewsWithIds.put(R.id.modelFileTabTv, 11);
    sViewsWithIds.put(R.id.modelListHintTv, 12);
    sViewsWithIds.put(R.id.modelListRv, 13);
    sViewsWithIds.put(R.id.otherFileTabTv, 14);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout addChildCl;
  public final androidx.core.widget.NestedScrollView addChildScrollView;
  public final android.widget.TextView addGroupListDrayTv;
  public final android.widget.FrameLayout addGroupListFl;
  public final android.widget.TextView addGroupListTip;
  public final unnamed.AddGroupSubmitBinding addGroupSubmitLayout;
  public final android.widget.FrameLayout lowStorageLayout;
  public final android.widget.TextView lowStorageTv;
  /**
   * Typed as plain View; code that needs a subclass must cast it.
   */
  public final android.view.View mModelTvHint;
  public final android.widget.FrameLayout modelAddLayout;
  public final android.widget.TextView modelFileTabTv;
  public final androidx.appcompat.widget.AppCompatTextView modelListHintTv;
  public final androidx.recyclerview.widget.RecyclerView modelListRv;
  public final android.widget.TextView otherFileTabTv;

  public MModelFragmentAddChildBinding(DataBindingComponent bindingComponent, View root) {
    // 15 is the array length: slots 0 to 14.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  public MModelFragmentAddChildBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.addChildCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.addChildScrollView = (androidx.core.widget.NestedScrollView) bindings[2];
    this.addGroupListDrayTv = (android.widget.TextView) bindings[3];
    this.addGroupListFl = (android.widget.FrameLayout) bindings[4];
    this.addGroupListTip = (android.widget.TextView) bindings[5];
    // Slot 6 holds the included layout's root view. It is wrapped by AddGroupSubmitBinding.bind so
    // callers reach the included views through a nested binding, and the field is null when no
    // view filled that slot.
    this.addGroupSubmitLayout = (bindings[6] != null) ? unnamed.AddGroupSubmitBinding.bind((View) bindings[6]) : null;
    this.lowStorageLayout = (android.widget.FrameLayout) bindings[7];
    this.lowStorageTv = (android.widget.TextView) bindings[8];
    this.mModelTvHint = (android.view.View) bindings[9];
    this.modelAddLayout = (android.widget.FrameLayout) bindings[10];
    this.modelFileTabTv = (android.widget.TextView) bindings[11];
    this.modelListHintTv = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
    this.modelListRv = (androidx.recyclerview.widget.RecyclerView) bindings[13];
    this.otherFileTabTv = (android.widget.TextView) bindings[14];
    setRootTag(root);
  }

  public static MModelFragmentAddChildBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MModelFragmentAddChildBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root takes parent's layout params; it is added only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.m_model_fragment_add_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MModelFragmentAddChildBinding bind(View view) {
    return new MModelFragmentAddChildBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Rejects every variable id; there is no variable to set.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Nothing to write, so each pass requested by invalidateAll leaves the views as the caller set
   * them.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  /**
   * Always false, since no bound value can go stale.
   */
  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
