/*
 * Binds the m_group_dialog_print_file_guide layout and exposes a single child, the closeIv image
 * view, found by id during the tree walk. The constructor walks the tree into a two-slot array,
 * casts slot 1 to ImageView for closeIv, and tags the root; inflate and bind all lead there with
 * the default component.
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

/** Binding for layout m_group_dialog_print_file_guide: the views that the code reads, found by id. */
public class GroupDialogPrintFileGuideBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // R.id.closeIv gets slot 1; the walk places the view with that id into bindings[1].
    sViewsWithIds.put(R.id.closeIv, 1);
  }
  public final android.widget.ImageView closeIv;

  public GroupDialogPrintFileGuideBinding(DataBindingComponent bindingComponent, View root) {
    // Size 2: the highest mapped slot is 1, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public GroupDialogPrintFileGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The cast assumes the view with id closeIv is an ImageView; any other view type fails here
    // with a ClassCastException.
    this.closeIv = (android.widget.ImageView) bindings[1];
    setRootTag(root);
  }

  public static GroupDialogPrintFileGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupDialogPrintFileGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_group_dialog_print_file_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupDialogPrintFileGuideBinding bind(View view) {
    return new GroupDialogPrintFileGuideBinding(DataBindingUtil.getDefaultComponent(), view);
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
