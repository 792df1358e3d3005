/*
 * Exposes eleven views of a list dialog layout as final fields, among them a RecyclerView, a
 * SmartRefreshLayout, four FrameLayouts and several text views. The id table maps each id to slots
 * 1 to 11 of a twelve-entry array, which mapBindings fills by walking the inflated tree; the
 * constructor then casts each slot to its field's type. The class binds no data, so list content,
 * refresh handling and click actions come from the code that holds this binding.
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

/** Binding for layout dialog_collect_folder_list: the views that the code reads, found by id. */
public class DialogCollectFolderListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each slot number here must equal the index the constructor reads for that id; otherwise a
    // field would receive a different view or throw ClassCastException.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.actionLayout, 1);
    sViewsWithIds.put(R.id.closeIv, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
    sViewsWithIds.put(R.id.refreshLayout, 4);
    sViewsWithIds.put(R.id.resetLayout, 5);
    sViewsWithIds.put(R.id.submitTv, 6);
    sViewsWithIds.put(R.id.titleTv, 7);
    sViewsWithIds.put(R.id.confirmLayout, 8);
    sViewsWithIds.put(R.id.confirmTv, 9);
    sViewsWithIds.put(R.id.createFolderLayout, 10);
    sViewsWithIds.put(R.id.createFolderTv, 11);
  }
  public final android.widget.FrameLayout actionLayout;
  public final android.widget.ImageView closeIv;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  /**
   * The view with this id must be this SmartRefreshLayout class or a subclass, or the cast in the
   * constructor throws ClassCastException.
   */
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
  public final android.widget.FrameLayout resetLayout;
  public final android.widget.TextView submitTv;
  public final android.widget.TextView titleTv;
  public final android.widget.FrameLayout confirmLayout;
  public final android.widget.TextView confirmTv;
  public final android.widget.FrameLayout createFolderLayout;
  public final android.widget.TextView createFolderTv;

  public DialogCollectFolderListBinding(DataBindingComponent bindingComponent, View root) {
    // Twelve slots cover indexes 0 to 11; mapping an id to a slot above 11 would also need this
    // size raised.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public DialogCollectFolderListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.actionLayout = (android.widget.FrameLayout) bindings[1];
    this.closeIv = (android.widget.ImageView) bindings[2];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    // Reads slot 4, the one the table gives refreshLayout.
    this.refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4];
    this.resetLayout = (android.widget.FrameLayout) bindings[5];
    this.submitTv = (android.widget.TextView) bindings[6];
    this.titleTv = (android.widget.TextView) bindings[7];
    this.confirmLayout = (android.widget.FrameLayout) bindings[8];
    this.confirmTv = (android.widget.TextView) bindings[9];
    this.createFolderLayout = (android.widget.FrameLayout) bindings[10];
    this.createFolderTv = (android.widget.TextView) bindings[11];
    // Reached only after all eleven casts succeed, so a failed cast leaves the root untagged.
    setRootTag(root);
  }

  public static DialogCollectFolderListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogCollectFolderListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // If an id from the table is missing from this layout, its field stays null rather than
    // causing an error.
    View root = inflater.inflate(R.layout.dialog_collect_folder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCollectFolderListBinding bind(View view) {
    // Builds the binding with the globally set default DataBindingComponent.
    return new DialogCollectFolderListBinding(DataBindingUtil.getDefaultComponent(), view);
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
