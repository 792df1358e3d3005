/*
 * Binds the dialog_print_group_list layout and exposes two FrameLayouts, a close image and a
 * RecyclerView. It also carries a view-model field. The id table and mapBindings fill the view
 * fields in the constructor, and instances come from inflate or bind. The view model is set and
 * read only through its own accessor pair, not through setVariable.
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

/** Binding for layout dialog_print_group_list: the views that the code reads, found by id. */
public class DialogPrintGroupListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The ids take slots 1 to 4 in the order of the fields; the root keeps slot 0.
    sViewsWithIds.put(R.id.addGroupLayout, 1);
    sViewsWithIds.put(R.id.closeIv, 2);
    sViewsWithIds.put(R.id.confirmLayout, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
  }
  public final android.widget.FrameLayout addGroupLayout;
  public final android.widget.ImageView closeIv;
  public final android.widget.FrameLayout confirmLayout;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  /**
   * Untyped and initially null. setViewModel writes it and getViewModel reads it, and
   * executeBindings never touches it.
   */
  public Object mViewModel;

  public DialogPrintGroupListBinding(DataBindingComponent bindingComponent, View root) {
    // The size 5 is the root plus the four id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public DialogPrintGroupListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each index must match the table, or the wrong view lands in a field or the cast throws.
    this.addGroupLayout = (android.widget.FrameLayout) bindings[1];
    this.closeIv = (android.widget.ImageView) bindings[2];
    this.confirmLayout = (android.widget.FrameLayout) bindings[3];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    setRootTag(root);
  }

  public static DialogPrintGroupListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogPrintGroupListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only sets layout params. The addView below needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_print_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPrintGroupListBinding bind(View view) {
    return new DialogPrintGroupListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setViewModel(Object viewModel) {
    // Only stores the reference; no rebind is requested and no view is updated.
    this.mViewModel = viewModel;
  }

  public Object getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so this path never sets mViewModel.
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
    // Schedules a rebind, which only runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
