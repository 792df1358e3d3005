/*
 * Binds layout model_source_item without capturing any child view, because its id table is empty.
 * It keeps three untyped values, gravity, width and origin, each with a setter and a getter. These
 * are plain stores: executeBindings is empty, and setting a value requests no rebind. Inflation
 * runs from inflate to bind to the constructors.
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

/** Binding for layout model_source_item: the views that the code reads, found by id. */
public class ModelSourceItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Left empty, so mapBindings places no child view.
    sViewsWithIds = new SparseIntArray();
  }
  public Object mGravity;
  public Object mWidth;

  public Object mOrigin;

  public ModelSourceItemBinding(DataBindingComponent bindingComponent, View root) {
    // Length 1 holds only slot 0, since no ids are mapped.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  /**
   * The bindings array is not read, because there are no view fields to fill.
   */
  public ModelSourceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static ModelSourceItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelSourceItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.model_source_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelSourceItemBinding bind(View view) {
    return new ModelSourceItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Stores the value as given, null included, without redrawing anything.
   */
  public void setGravity(Object gravity) {
    this.mGravity = gravity;
  }

  public Object getGravity() {
    return mGravity;
  }

  public void setWidth(Object width) {
    this.mWidth = width;
  }

  public Object getWidth() {
    return mWidth;
  }

  public void setOrigin(Object origin) {
    this.mOrigin = origin;
  }

  public Object getOrigin() {
    return mOrigin;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id, so the three values are reachable only through their own setters.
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
    // Requests a rebind whose executeBindings does nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
