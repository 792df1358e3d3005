/*
 * Binds the m_group_item_post_model_parameter_layout layout to its single RecyclerView and has no
 * variables to set. mapBindings puts the view with id parameterRv into slot 1 of a two-slot array,
 * and the constructor casts that slot into parameterRv. Both inflate and bind reach this same
 * constructor, which also tags the root.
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

/** Binding for layout m_group_item_post_model_parameter_layout: the views that the code reads, found by id. */
public class PostModelParameterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.parameterRv, 1);
  }
  public final androidx.recyclerview.widget.RecyclerView parameterRv;

  public PostModelParameterBinding(DataBindingComponent bindingComponent, View root) {
    // Size 2 gives slot 0 to the root and slot 1 to the one mapped id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public PostModelParameterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The field is null when the layout lacks parameterRv. A view that is not a RecyclerView
    // throws here.
    this.parameterRv = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    setRootTag(root);
  }

  public static PostModelParameterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PostModelParameterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.m_group_item_post_model_parameter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PostModelParameterBinding bind(View view) {
    return new PostModelParameterBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable ids exist for this layout, so every call returns false.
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
    // The rebind it requests runs the empty executeBindings, leaving the list view as it is.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
