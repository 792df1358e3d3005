/*
 * Wraps the title-bar-with-user layout as a data binding that exposes only its root: no child id
 * is mapped and no variable is accepted. inflate creates the views and hands them to bind, which
 * builds the binding through the default component. The binding hooks write nothing, so the views
 * keep whatever the layout file sets.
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

/** Binding for layout layout_title_bar_with_user: the views that the code reads, found by id. */
public class LayoutTitleBarWithUserBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public LayoutTitleBarWithUserBinding(DataBindingComponent bindingComponent, View root) {
    // One slot for the root and an empty id map, so mapBindings looks up no child view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public LayoutTitleBarWithUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passing zero means no observable field is tracked.
    super(bindingComponent, root, 0);
    // Tags root so the binding can later be fetched back from the view.
    setRootTag(root);
  }

  public static LayoutTitleBarWithUserBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutTitleBarWithUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_title_bar_with_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutTitleBarWithUserBinding bind(View view) {
    return new LayoutTitleBarWithUserBinding(DataBindingUtil.getDefaultComponent(), view);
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
