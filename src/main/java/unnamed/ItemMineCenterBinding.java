/*
 * Fills the view fields of SortFilterBaseBinding from the item_mine_center layout. mapBindings
 * finds 13 tagged views, in slots 0 to 12, and each one is cast and passed to the parent
 * constructor in slot order. Each slot's view must have the class its cast names, or construction
 * fails with ClassCastException. The binding takes no variables, so it shows nothing until callers
 * set the views.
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

/** Binding for layout item_mine_center: the views its parent SortFilterBaseBinding holds, found by their binding_N tags in its parameter order. */
public class ItemMineCenterBinding extends SortFilterBaseBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Left empty because all 13 views are found by their binding tags, not by ids.
    sViewsWithIds = new SparseIntArray();
  }

  public ItemMineCenterBinding(DataBindingComponent bindingComponent, View root) {
    // 13 slots, one for each argument that the next constructor passes on.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public ItemMineCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order must match the parent's parameter order; two views swapped between slots
    // of the same class would compile and bind to the wrong fields.
    super(bindingComponent, root, 0,
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
        (androidx.appcompat.widget.LinearLayoutCompat) bindings[2],
        (androidx.appcompat.widget.AppCompatImageView) bindings[3],
        (androidx.appcompat.widget.AppCompatImageView) bindings[4],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[5],
        (androidx.appcompat.widget.AppCompatImageView) bindings[6],
        (androidx.appcompat.widget.AppCompatTextView) bindings[7],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[8],
        (androidx.appcompat.widget.AppCompatImageView) bindings[9],
        (androidx.appcompat.widget.AppCompatTextView) bindings[10],
        (androidx.appcompat.widget.AppCompatTextView) bindings[11],
        (androidx.appcompat.widget.AppCompatTextView) bindings[12]);
    // The binding_N tags that found the views are cleared once the fields are set.
    for (Object view : bindings) {
      ((View) view).setTag(null);
    }
    // Runs after the loop, so the root's tag ends up holding this binding even though the loop
    // clears the tags of the tagged views.
    setRootTag(root);
  }

  public static ItemMineCenterBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved until it is attached.
    return inflate(inflater, null, false);
  }

  public static ItemMineCenterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Kept unattached so that bind receives the layout root, not the parent.
    View root = inflater.inflate(R.layout.item_mine_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMineCenterBinding bind(View view) {
    return new ItemMineCenterBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared for this layout, so every id is refused.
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
    // Always false: the views are set by callers, never by a binding pass.
    return false;
  }
}
