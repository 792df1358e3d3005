/*
 * Binds layout model_tag_item and holds its tag text view and the view with id vModelDetailTagAdd
 * as final fields. The inflate methods inflate the layout and pass the root to bind, which uses
 * the default component. The constructor pair copies the views that mapBindings placed by id into
 * the fields. No variables or observables are kept, so the rebind hooks are empty.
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

/** Binding for layout model_tag_item: the views that the code reads, found by id. */
public class ModelTagItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The text view goes to slot 1 and the add view to slot 2.
    sViewsWithIds.put(R.id.tvModelDetailTagText, 1);
    sViewsWithIds.put(R.id.vModelDetailTagAdd, 2);
  }
  public final android.widget.TextView tvModelDetailTagText;
  /**
   * Typed as a plain View, so the cast accepts any view type the layout uses for this id.
   */
  public final android.view.View vModelDetailTagAdd;

  public ModelTagItemBinding(DataBindingComponent bindingComponent, View root) {
    // Length 3: slot 0 plus the two mapped slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ModelTagItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tvModelDetailTagText = (android.widget.TextView) bindings[1];
    this.vModelDetailTagAdd = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static ModelTagItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelTagItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.model_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelTagItemBinding bind(View view) {
    return new ModelTagItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts no variable id, so every call returns false.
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
    // Asks for a rebind that has no bindings to run.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
