/*
 * Finds six views in the sermoon_d3_bind_layout layout through sViewsWithIds and keeps each in a
 * typed field. No data is bound: setVariable rejects every variable, executeBindings does nothing
 * and hasPendingBindings is always false, so callers read and change the views through the fields
 * themselves.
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

/** Binding for layout sermoon_d3_bind_layout: the views that the code reads, found by id (the code names them M, L, H, G, F, E). */
public class SermoonD3BindLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to the array slot its field is read from: M 1, L 2, H 3, G 4, F 5, E 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.M, 1);
    sViewsWithIds.put(R.id.L, 2);
    sViewsWithIds.put(R.id.H, 3);
    sViewsWithIds.put(R.id.G, 4);
    sViewsWithIds.put(R.id.F, 5);
    sViewsWithIds.put(R.id.E, 6);
  }
  public final androidx.appcompat.widget.AppCompatTextView M;
  public final androidx.appcompat.widget.AppCompatTextView L;
  public final androidx.appcompat.widget.AppCompatEditText H;
  public final androidx.appcompat.widget.AppCompatEditText G;
  public final androidx.appcompat.widget.AppCompatImageView F;
  public final androidx.appcompat.widget.AppCompatImageView E;

  public SermoonD3BindLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots cover indices 1 to 6 from sViewsWithIds; slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public SermoonD3BindLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view type in the layout; a different type for an id throws
    // ClassCastException here.
    this.M = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    this.L = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.H = (androidx.appcompat.widget.AppCompatEditText) bindings[3];
    this.G = (androidx.appcompat.widget.AppCompatEditText) bindings[4];
    this.F = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
    this.E = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
    setRootTag(root);
  }

  public static SermoonD3BindLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SermoonD3BindLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and is added to parent only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.sermoon_d3_bind_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SermoonD3BindLayoutBinding bind(View view) {
    return new SermoonD3BindLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Nothing is bound, so a rebind has nothing to apply.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
