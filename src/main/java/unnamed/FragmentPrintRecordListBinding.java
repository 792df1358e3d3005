/*
 * Binds the record-list layout to five typed views: a loading view, a RecyclerView, a
 * SmartRefreshLayout and two text views. inflate and bind both build through the two-argument
 * constructor, where mapBindings fills an array with views found by id. The three-argument
 * constructor then casts each slot into its field. There are no variables or observed fields, so
 * every rebind hook does nothing.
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

/** Binding for layout fragment_print_record_list: the views that the code reads, found by id. */
public class FragmentPrintRecordListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each value is the slot its field reads. For example, R.id.tvDone maps to 5, so that view
    // lands in bindings[5] and becomes tvDone.
    sViewsWithIds.put(R.id.loadingView, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.smartRefreshLayout, 3);
    sViewsWithIds.put(R.id.tvCancel, 4);
    sViewsWithIds.put(R.id.tvDone, 5);
  }
  public final com.rentetia.baselibrary.weight.CommonLoadingView loadingView;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;
  public final android.widget.TextView tvCancel;
  public final android.widget.TextView tvDone;

  public FragmentPrintRecordListBinding(DataBindingComponent bindingComponent, View root) {
    // The count of 6 is one more than the highest slot, 5, because index 0 is kept for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public FragmentPrintRecordListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view whose class in the layout differs from the field's type makes its cast throw
    // ClassCastException. An id absent from the layout leaves its slot, and so its field, null.
    this.loadingView = (com.rentetia.baselibrary.weight.CommonLoadingView) bindings[1];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.smartRefreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3];
    this.tvCancel = (android.widget.TextView) bindings[4];
    this.tvDone = (android.widget.TextView) bindings[5];
    // Tags the root view with this binding so the binding can be fetched again from that view.
    setRootTag(root);
  }

  public static FragmentPrintRecordListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPrintRecordListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_print_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPrintRecordListBinding bind(View view) {
    return new FragmentPrintRecordListBinding(DataBindingUtil.getDefaultComponent(), view);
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
