/*
 * Binds the group_other_file_list layout and exposes three children: a RecyclerView, a FrameLayout
 * and a TextView. The static map gives their ids slots 1 to 3, and mapBindings fills a four-slot
 * array from the view tree. The three-argument constructor casts each slot into its field before
 * tagging the root.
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

/** Binding for layout group_other_file_list: the views that the code reads, found by id. */
public class GroupOtherFileListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.uploadLayout, 2);
    sViewsWithIds.put(R.id.uploadBtn, 3);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.FrameLayout uploadLayout;
  public final android.widget.TextView uploadBtn;

  public GroupOtherFileListBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots hold slot 0 plus the three mapped ids. For example, uploadBtn's id maps to 3, the
    // last valid index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public GroupOtherFileListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    // Each index must equal the one put in the map; slot 2 is uploadLayout in both places.
    this.uploadLayout = (android.widget.FrameLayout) bindings[2];
    this.uploadBtn = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static GroupOtherFileListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupOtherFileListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, when given, only lends its layout params.
    View root = inflater.inflate(R.layout.group_other_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupOtherFileListBinding bind(View view) {
    return new GroupOtherFileListBinding(DataBindingUtil.getDefaultComponent(), view);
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
