/*
 * Binds the one-view layout model_comment_content_float_filter_bar and holds its TextView
 * chFilterClick. ModelCommentContentBinding calls bind on the included bar's root, then writes the
 * label and listener into chFilterClick from its own executeBindings; this binding sets nothing
 * itself. It can also be inflated alone, and it has no variables to set.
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

/** Binding for layout model_comment_content_float_filter_bar: the views that the code reads, found by id. */
public class ModelCommentContentFloatFilterBarBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.chFilterClick, 1);
  }
  /** The comment sort in use; tapped, it opens the sort choice. */
  public final android.widget.TextView chFilterClick;

  public ModelCommentContentFloatFilterBarBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: 1 for the TextView, with slot 0 unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ModelCommentContentFloatFilterBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed fields, so the bar's text changes only through the parent binding.
    super(bindingComponent, root, 0);
    this.chFilterClick = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static ModelCommentContentFloatFilterBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelCommentContentFloatFilterBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_comment_content_float_filter_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelCommentContentFloatFilterBarBinding bind(View view) {
    return new ModelCommentContentFloatFilterBarBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Never reached, as nothing is registered.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // A rebind here redraws nothing. The label lives in the parent binding's state, so to refresh
    // it, invalidate the parent.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
