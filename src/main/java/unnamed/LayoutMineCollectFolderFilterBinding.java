/*
 * Exposes the filter icon, filter row, filter label and an included search layout as typed fields.
 * The root from inflate or bind goes to mapBindings, which fills slots by the ids in
 * sViewsWithIds. The three-argument constructor casts slots 1 to 3 to widgets, wraps slot 4 in its
 * own binding, and then tags the root. No variables are declared, so the data hooks do no work.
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

/** Binding for layout layout_mine_collect_folder_filter: the views that the code reads, found by id. */
public class LayoutMineCollectFolderFilterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.filterIv, 1);
    sViewsWithIds.put(R.id.filterLayout, 2);
    sViewsWithIds.put(R.id.filterTv, 3);
    // Four ids fill slots 1 to 4, giving mapBindings a size of 5.
    sViewsWithIds.put(R.id.searchLayout, 4);
  }
  public final android.widget.ImageView filterIv;
  public final android.widget.LinearLayout filterLayout;
  public final android.widget.TextView filterTv;
  public final CommonSearchLayoutBinding searchLayout;

  public LayoutMineCollectFolderFilterBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public LayoutMineCollectFolderFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.filterIv = (android.widget.ImageView) bindings[1];
    this.filterLayout = (android.widget.LinearLayout) bindings[2];
    this.filterTv = (android.widget.TextView) bindings[3];
    // The view in slot 4 is the root of an included layout. It is wrapped by
    // CommonSearchLayoutBinding.bind, so searchLayout reaches its views through that nested
    // binding.
    this.searchLayout = CommonSearchLayoutBinding.bind((android.view.View) bindings[4]);
    setRootTag(root);
  }

  public static LayoutMineCollectFolderFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutMineCollectFolderFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_mine_collect_folder_filter, parent, false);
    // parent must be non-null when attachToParent is true. The root was inflated unattached so
    // that addView can add it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutMineCollectFolderFilterBinding bind(View view) {
    return new LayoutMineCollectFolderFilterBinding(DataBindingUtil.getDefaultComponent(), view);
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
