/*
 * Inflates or wraps the image_list_edit_bottom layout and exposes its delete text, edit bar,
 * select-all check box and its frame as typed final fields. mapBindings places each view found by
 * id into the slot the static table names, and the constructor casts the slots in order. Both
 * inflate overloads finish in bind with the default component.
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

/** Binding for layout image_list_edit_bottom: the views that the code reads, found by id. */
public class ImageListEditBottomBinding extends ViewDataBinding {
  /**
   * Four ids are mapped to slots 1 to 4; slot 0 is not used by any field.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.deleteTv, 1);
    sViewsWithIds.put(R.id.editBar, 2);
    sViewsWithIds.put(R.id.selectAllCb, 3);
    sViewsWithIds.put(R.id.selectAllLayout, 4);
  }
  public final android.widget.TextView deleteTv;
  public final android.widget.EditText editBar;
  public final android.widget.CheckBox selectAllCb;
  public final android.widget.FrameLayout selectAllLayout;

  public ImageListEditBottomBinding(DataBindingComponent bindingComponent, View root) {
    // Length 5 is the highest slot plus one; a view missing from the layout leaves its field null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public ImageListEditBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.deleteTv = (android.widget.TextView) bindings[1];
    this.editBar = (android.widget.EditText) bindings[2];
    // The view with id selectAllCb must be a CheckBox, or this cast throws.
    this.selectAllCb = (android.widget.CheckBox) bindings[3];
    this.selectAllLayout = (android.widget.FrameLayout) bindings[4];
    setRootTag(root);
  }

  public static ImageListEditBottomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageListEditBottomBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView after inflation, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.image_list_edit_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageListEditBottomBinding bind(View view) {
    return new ImageListEditBottomBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so any variable id is rejected with false.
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
