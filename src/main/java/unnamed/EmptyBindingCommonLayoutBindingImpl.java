/*
 * Binds layout empty_binding_common_layout by reusing EmptyCommonLayoutBinding. Its constructors
 * map four slots with the parent's id table and pass the array up, so the parent's constructor
 * casts the button, icon and text out of slots 1 to 3. Its own static inflate and bind return this
 * subclass. Everything else binds nothing, refuses variables and never reports pending work.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout empty_binding_common_layout, made by the data binder mapper: the EmptyCommonLayoutBinding that the
 * layouts including it (the storage pages) cast it to, with its icon, text and button found by id.
 */
public class EmptyBindingCommonLayoutBindingImpl extends EmptyCommonLayoutBinding {

  public EmptyBindingCommonLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // sViewsWithIds is the parent's table, so this layout's button, icon and text must carry the
    // ids emptyViewBtn, emptyViewIcon and emptyViewText.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public EmptyBindingCommonLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, bindings);
  }

  public static EmptyBindingCommonLayoutBindingImpl inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyBindingCommonLayoutBindingImpl inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_binding_common_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Hides the parent's static bind, so calls made through this class return the subclass.
   */
  public static EmptyBindingCommonLayoutBindingImpl bind(View view) {
    return new EmptyBindingCommonLayoutBindingImpl(DataBindingUtil.getDefaultComponent(), view);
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
    // Only schedules a rebind, which runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
