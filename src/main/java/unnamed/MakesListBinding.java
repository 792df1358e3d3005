/*
 * Binds the root inflated from makes_list and exposes two children by id. The first is a
 * FrameLayout container, and the second is an included layout, wrapped in its own
 * PrintFileBinding. inflate adds the root to a parent if asked, then calls bind, which maps ids to
 * array slots for the constructor to read. No variables or observed fields exist, so the binding
 * hooks do nothing.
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

/** Binding for layout makes_list: the views that the code reads, found by id. */
public class MakesListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 and 2 here must agree with the indexes read in the constructor.
    sViewsWithIds.put(R.id.fragmentContainer, 1);
    sViewsWithIds.put(R.id.sortLayout, 2);
  }
  public final android.widget.FrameLayout fragmentContainer;
  public final PrintFileBinding sortLayout;

  public MakesListBinding(DataBindingComponent bindingComponent, View root) {
    // Size 3: two mapped ids plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public MakesListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.fragmentContainer = (android.widget.FrameLayout) bindings[1];
    // The included view is handed to PrintFileBinding.bind, so callers reach its children through
    // that nested binding rather than as a raw view.
    this.sortLayout = PrintFileBinding.bind((View) bindings[2]);
    setRootTag(root);
  }

  public static MakesListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MakesListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the binding is built on this layout's root; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.makes_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MakesListBinding bind(View view) {
    return new MakesListBinding(DataBindingUtil.getDefaultComponent(), view);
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
