/*
 * Inflates layout_search_bar, or wraps an inflated view, and holds direct references to nine of
 * its views, which mapBindings finds through sViewsWithIds and the constructor casts to their
 * widget types. No variables or observed fields exist, so setVariable and onFieldChange always
 * return false, executeBindings does nothing and hasPendingBindings always reports false.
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

/** Binding for layout layout_search_bar (the search box that activity_search includes as searchBar): the views that the code reads, found by id. */
public class LayoutSearchBarBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to its slot in the bindings array; indices 1 to 9 match the casts in the
    // constructor, and this class reads nothing from index 0.
    sViewsWithIds.put(R.id.searchBoxView, 1);
    sViewsWithIds.put(R.id.rangeLayout, 2);
    sViewsWithIds.put(R.id.rangeIconIv, 3);
    sViewsWithIds.put(R.id.rangeDividerView, 4);
    sViewsWithIds.put(R.id.searchEt, 5);
    sViewsWithIds.put(R.id.clearIv, 6);
    sViewsWithIds.put(R.id.searchCameraIv, 7);
    sViewsWithIds.put(R.id.searchTv, 8);
    sViewsWithIds.put(R.id.collapsedView, 9);
  }
  public final android.view.View searchBoxView;
  public final android.widget.LinearLayout rangeLayout;
  public final android.widget.ImageView rangeIconIv;
  public final android.view.View rangeDividerView;
  public final androidx.appcompat.widget.AppCompatEditText searchEt;
  public final androidx.appcompat.widget.AppCompatImageView clearIv;
  public final android.widget.ImageView searchCameraIv;
  public final android.widget.TextView searchTv;
  public final android.view.View collapsedView;

  public LayoutSearchBarBinding(DataBindingComponent bindingComponent, View root) {
    // Array length 10 holds slots 0 to 9, just enough for the highest index 9 in sViewsWithIds; an
    // index of 10 or more in the map would need a larger length.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public LayoutSearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed-field slots, as nothing is ever registered.
    super(bindingComponent, root, 0);
    // Each cast must match the widget type in the layout or it throws ClassCastException; a view
    // missing from the layout leaves its slot, and so its field, null.
    this.searchBoxView = (android.view.View) bindings[1];
    this.rangeLayout = (android.widget.LinearLayout) bindings[2];
    this.rangeIconIv = (android.widget.ImageView) bindings[3];
    this.rangeDividerView = (android.view.View) bindings[4];
    this.searchEt = (androidx.appcompat.widget.AppCompatEditText) bindings[5];
    this.clearIv = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
    this.searchCameraIv = (android.widget.ImageView) bindings[7];
    this.searchTv = (android.widget.TextView) bindings[8];
    this.collapsedView = (android.view.View) bindings[9];
    setRootTag(root);
  }

  public static LayoutSearchBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false gives the root layout params from parent without adding
    // it; a null parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.layout_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutSearchBarBinding bind(View view) {
    return new LayoutSearchBarBinding(DataBindingUtil.getDefaultComponent(), view);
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
