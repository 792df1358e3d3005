/*
 * Binds the model_pick_list layout with no data: six views are looked up by id into typed final
 * fields, and each binding hook is a no-op since the layout has no variables. Building goes
 * inflate, then bind, then the constructor that maps the ids, then the one that casts each slot.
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

/** Binding for layout model_pick_list: the views that the code reads, found by id. */
public class ModelPickListBinding extends ViewDataBinding {
  /**
   * Ids map to slots 1 to 6 in alphabetical order of id name. The constructor must read each field
   * from the same slot, or a cast fails or a view ends up in the wrong field.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.arrowIv, 1);
    sViewsWithIds.put(R.id.bottomLayout, 2);
    sViewsWithIds.put(R.id.confirmTv, 3);
    sViewsWithIds.put(R.id.iconIv, 4);
    sViewsWithIds.put(R.id.pickLayer, 5);
    sViewsWithIds.put(R.id.selectedCountTv, 6);
  }
  public final androidx.appcompat.widget.AppCompatImageView arrowIv;
  public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
  public final androidx.appcompat.widget.AppCompatTextView confirmTv;
  public final androidx.appcompat.widget.AppCompatImageView iconIv;
  public final androidx.constraintlayout.helper.widget.Layer pickLayer;
  public final androidx.appcompat.widget.AppCompatTextView selectedCountTv;

  public ModelPickListBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots, one more than the highest index, 6; slot 0 is never read by the constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ModelPickListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observed fields, matching onFieldChange always returning false.
    super(bindingComponent, root, 0);
    this.arrowIv = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.bottomLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.confirmTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.iconIv = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
    this.pickLayer = (androidx.constraintlayout.helper.widget.Layer) bindings[5];
    this.selectedCountTv = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    setRootTag(root);
  }

  public static ModelPickListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelPickListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return is the layout root. With attachToParent true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.model_pick_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelPickListBinding bind(View view) {
    return new ModelPickListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Rejects every variable id, since none is declared.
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
