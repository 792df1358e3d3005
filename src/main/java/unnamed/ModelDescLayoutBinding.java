/*
 * Wraps an inflated model_desc_layout that has no view found by id. It keeps three layout
 * variables (an expand flag, the content and an offset flag) whose setters only store them;
 * nothing reads them back into views.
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

/** Binding for layout model_desc_layout: the views that the code reads, found by id. */
public class ModelDescLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Empty: no view in this layout is looked up by id, so the binding exposes only its root.
    sViewsWithIds = new SparseIntArray();
  }

  public ModelDescLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // 1 leaves room for slot 0 only.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public ModelDescLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Ties the binding to the root view so DataBindingUtil.getBinding can recover it.
    setRootTag(root);
  }

  public static ModelDescLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelDescLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_desc_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelDescLayoutBinding bind(View view) {
    return new ModelDescLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * A Boolean, so null is possible alongside true and false.
   */
  public Boolean mHasExpand;

  public void setHasExpand(Boolean hasExpand) {
    this.mHasExpand = hasExpand;
  }

  public String mContent;
  /**
   * A primitive, so it starts false until setShowOffset is called.
   */
  public boolean mShowOffset;

  public void setContent(String content) {
    // Stores the value only; no rebind is requested, so the views do not change.
    this.mContent = content;
  }

  public void setShowOffset(boolean showOffset) {
    this.mShowOffset = showOffset;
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
