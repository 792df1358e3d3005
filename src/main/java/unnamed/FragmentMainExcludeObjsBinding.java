/*
 * Gives the exclude-objects layout a binding that holds only its root. No views are mapped and no
 * variables are declared. The root is tagged so that DataBindingUtil can find this binding again
 * from the view, and every binding hook is a fixed no-op.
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

/** Binding for layout m_devices_fragment_main_exclude_objs: the views that the code reads, found by id. */
public class FragmentMainExcludeObjsBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public FragmentMainExcludeObjsBinding(DataBindingComponent bindingComponent, View root) {
    // A single slot for the root, because sViewsWithIds is left empty.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public FragmentMainExcludeObjsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // After tagging, DataBindingUtil.getBinding on this root returns this object.
    setRootTag(root);
  }

  public static FragmentMainExcludeObjsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMainExcludeObjsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, then added by hand when attachToParent asks for it.
    View root = inflater.inflate(R.layout.m_devices_fragment_main_exclude_objs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMainExcludeObjsBinding bind(View view) {
    return new FragmentMainExcludeObjsBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted, because the layout declares none.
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
    // A rebind is requested, but the empty executeBindings means nothing is redrawn.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Nothing can be pending, so this answer is always false.
    return false;
  }
}
