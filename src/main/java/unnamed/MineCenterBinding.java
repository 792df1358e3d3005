/*
 * Binds the mine_center layout, whose root view is the row's text view. The public path maps the
 * tree into a one-slot array and hands slot 0 to the four-argument constructor, which stores it as
 * itemText. Subclasses pass the text view in directly. No data variables are declared, so itemText
 * is set only by code outside this binding.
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

/** Binding for layout mine_center: the views that the code reads, found by id; its root is the row's text. */
public class MineCenterBinding extends ViewDataBinding {
  /**
   * This is the same object as the binding's root view, not a child of it.
   */
  public final androidx.appcompat.widget.AppCompatTextView itemText;

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public MineCenterBinding(DataBindingComponent bindingComponent, View root) {
    // One slot, which holds the root at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public MineCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The layout's root must be an AppCompatTextView, or this cast throws ClassCastException.
    this(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatTextView) bindings[0]);
    // The root is tagged only after the chained constructor returns, because the protected
    // constructor never tags it.
    setRootTag(root);
  }

  /** For the binding of the layout that FragmentHomeMineBinding includes in this one's place. */
  protected MineCenterBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatTextView itemText) {
    // Does no view lookup: the caller supplies itemText already found.
    super(bindingComponent, root, localFieldCount);
    this.itemText = itemText;
  }

  public static MineCenterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MineCenterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mine_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MineCenterBinding bind(View view) {
    return new MineCenterBinding(DataBindingUtil.getDefaultComponent(), view);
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
