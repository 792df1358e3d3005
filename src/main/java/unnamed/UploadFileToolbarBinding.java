/*
 * Binds the upload_file_toolbar layout, either inflated on its own or wrapped around the included
 * view that UploadFileBinding passes to bind. It exposes the close image and the add view, each
 * found by id. It has no variables, so binding passes never touch these views.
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

/** Binding for layout upload_file_toolbar (the toolbar included in upload_file): the views that the code reads, found by id. */
public class UploadFileToolbarBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbarClose, 1);
    sViewsWithIds.put(R.id.toolbarAdd, 2);
  }
  public final androidx.appcompat.widget.AppCompatImageView toolbarClose;
  /**
   * Typed as a plain View, so any widget under that id fits here; widget-specific calls need a
   * cast.
   */
  public final android.view.View toolbarAdd;

  public UploadFileToolbarBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: slot 0 is unread, close comes from slot 1 and add from slot 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public UploadFileToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.toolbarClose = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.toolbarAdd = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static UploadFileToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UploadFileToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upload_file_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be the toolbar layout's root, since the two ids are looked up in its tree.
   */
  public static UploadFileToolbarBinding bind(View view) {
    return new UploadFileToolbarBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Always false, since there are no values to apply.
    return false;
  }
}
