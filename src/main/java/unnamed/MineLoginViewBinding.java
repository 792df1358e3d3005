/*
 * Binds the mine_login_view layout, giving no typed child views; its content is reached only
 * through the root. The empty id table means mapBindings fills only slot 0. The public
 * constructors build and tag the binding from a view. The protected constructor leaves the tree
 * unmapped and the root untagged.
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

/** Binding for layout mine_login_view: the views that the code reads, found by id. */
public class MineLoginViewBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Left empty, so this binding adds no view fields.
    sViewsWithIds = new SparseIntArray();
  }

  public MineLoginViewBinding(DataBindingComponent bindingComponent, View root) {
    // One slot, for the root alone.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public MineLoginViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, matching onFieldChange always returning false.
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  /** For the binding of the layout that FragmentHomeMineBinding includes in this one's place. */
  protected MineLoginViewBinding(Object bindingComponent, View root, int localFieldCount) {
    // Neither maps the tree nor calls setRootTag, unlike the public constructors.
    super(bindingComponent, root, localFieldCount);
  }

  public static MineLoginViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MineLoginViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MineLoginViewBinding bind(View view) {
    return new MineLoginViewBinding(DataBindingUtil.getDefaultComponent(), view);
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
