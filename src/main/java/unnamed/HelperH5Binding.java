/*
 * Binds the helper_h5 page. The constructor looks up fourteen views by id, wraps one of them (an
 * included layout) in its own QaEmptyLayoutBinding, and keeps them all in final fields for page
 * code to drive directly. There are no variables or observable fields, so setVariable refuses
 * every id and the rebinding calls change nothing. Instances come from inflate or bind, and both
 * go through the same mapping.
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

/** Binding for layout helper_h5: the views that the code reads, found by id. */
public class HelperH5Binding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is left for the
    // root, so the slots here run from 1 to 14.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottomLayout, 1);
    sViewsWithIds.put(R.id.clearIv, 2);
    sViewsWithIds.put(R.id.directoryFrameLayout, 3);
    sViewsWithIds.put(R.id.directoryRecyclerView, 4);
    sViewsWithIds.put(R.id.drawerLayout, 5);
    sViewsWithIds.put(R.id.emptyLayout, 6);
    sViewsWithIds.put(R.id.etSearch, 7);
    sViewsWithIds.put(R.id.feedbackTv, 8);
    sViewsWithIds.put(R.id.m_group_iv_menu, 9);
    sViewsWithIds.put(R.id.recyclerView, 10);
    sViewsWithIds.put(R.id.solvedBtn, 11);
    sViewsWithIds.put(R.id.tvCancel, 12);
    sViewsWithIds.put(R.id.unsolvedBtn, 13);
    sViewsWithIds.put(R.id.webContainer, 14);
  }
  public final android.widget.FrameLayout bottomLayout;
  public final androidx.appcompat.widget.AppCompatImageView clearIv;
  public final android.widget.FrameLayout directoryFrameLayout;
  public final androidx.recyclerview.widget.RecyclerView directoryRecyclerView;
  public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
  public final QaEmptyLayoutBinding emptyLayout;
  public final android.widget.EditText etSearch;
  public final android.widget.TextView feedbackTv;
  public final androidx.appcompat.widget.AppCompatImageView mGroupIvMenu;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final androidx.appcompat.widget.AppCompatTextView solvedBtn;
  public final androidx.appcompat.widget.AppCompatTextView tvCancel;
  public final androidx.appcompat.widget.AppCompatTextView unsolvedBtn;
  public final android.widget.FrameLayout webContainer;

  public HelperH5Binding(DataBindingComponent bindingComponent, View root) {
    // 15 is one slot for each id above plus slot 0. For example, R.id.webContainer lands in
    // bindings[14].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  public HelperH5Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means the binding watches no observable objects, which is why
    // onFieldChange always returns false.
    super(bindingComponent, root, 0);
    // If an id is missing from the tree, its slot stays null and so does the field. If a view has
    // another type, the cast here throws ClassCastException.
    this.bottomLayout = (android.widget.FrameLayout) bindings[1];
    this.clearIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.directoryFrameLayout = (android.widget.FrameLayout) bindings[3];
    this.directoryRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    this.drawerLayout = (androidx.drawerlayout.widget.DrawerLayout) bindings[5];
    // The root view of the included layout is wrapped in its own binding, so its children are
    // reached through emptyLayout.
    this.emptyLayout = QaEmptyLayoutBinding.bind((View) bindings[6]);
    this.etSearch = (android.widget.EditText) bindings[7];
    this.feedbackTv = (android.widget.TextView) bindings[8];
    this.mGroupIvMenu = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[10];
    this.solvedBtn = (androidx.appcompat.widget.AppCompatTextView) bindings[11];
    this.tvCancel = (androidx.appcompat.widget.AppCompatTextView) bindings[12];
    this.unsolvedBtn = (androidx.appcompat.widget.AppCompatTextView) bindings[13];
    this.webContainer = (android.widget.FrameLayout) bindings[14];
    // Tags the root so this binding can be found again from the view.
    setRootTag(root);
  }

  public static HelperH5Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HelperH5Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.helper_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HelperH5Binding bind(View view) {
    return new HelperH5Binding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No layout variables exist, so every id is refused with false.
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
