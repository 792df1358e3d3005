/*
 * Binds the file_manager layout to five views: the bottom bar, delete text, list, refresh layout
 * and select-all image. inflate builds the tree, and bind passes it with the default component to
 * the constructor. mapBindings fills a six-slot array from the id table, and the constructor casts
 * slots 1 to 5 into the fields. It has no variables and observes nothing, so setVariable and the
 * rebind hooks do nothing.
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

/** Binding for layout file_manager: the views that the code reads, found by id. */
public class FileManagerBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottomBar, 1);
    sViewsWithIds.put(R.id.deleteTv, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
    sViewsWithIds.put(R.id.refreshLayout, 4);
    // The slot numbers 1 to 5 must match the indexes the constructor reads, and each field takes
    // the view found for its id.
    sViewsWithIds.put(R.id.selectAllIv, 5);
  }
  public final android.view.View bottomBar;
  public final android.widget.TextView deleteTv;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
  public final android.widget.ImageView selectAllIv;

  public FileManagerBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots cover indexes 0 to 5, so adding an id with slot 6 would need this count raised to
    // 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public FileManagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.bottomBar = (android.view.View) bindings[1];
    this.deleteTv = (android.widget.TextView) bindings[2];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4];
    this.selectAllIv = (android.widget.ImageView) bindings[5];
    setRootTag(root);
  }

  public static FileManagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FileManagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_manager, parent, false);
    // The root is added by hand after inflating unattached, so bind gets the layout root. parent
    // must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FileManagerBinding bind(View view) {
    return new FileManagerBinding(DataBindingUtil.getDefaultComponent(), view);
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
