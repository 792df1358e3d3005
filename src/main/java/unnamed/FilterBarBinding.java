/*
 * Holds the seven views of the filter_bar layout that carry ids, each found once when the binding
 * is built. inflate inflates the layout and hands its root to bind, which builds the binding with
 * the default component. That constructor has mapBindings walk the view tree into an eight-slot
 * array using the id table, and the second constructor casts each slot into its field. The layout
 * has no variables or observed fields, so the binding steps do nothing.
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

/** Binding for layout filter_bar: the views that the code reads, found by id. */
public class FilterBarBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills; slot 0 is left to the root,
   * so the views take slots 1 to 7.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.filterIconView, 1);
    sViewsWithIds.put(R.id.filterIndicator, 2);
    sViewsWithIds.put(R.id.filterLayer, 3);
    sViewsWithIds.put(R.id.firstExtraView, 4);
    sViewsWithIds.put(R.id.secondExtraView, 5);
    sViewsWithIds.put(R.id.filterLabel, 6);
    sViewsWithIds.put(R.id.filterTv, 7);
  }
  public final android.view.View filterIconView;
  public final android.view.View filterIndicator;
  public final android.view.View filterLayer;
  public final android.view.View firstExtraView;
  public final android.view.View secondExtraView;
  public final android.widget.TextView filterLabel;
  public final android.widget.TextView filterTv;

  public FilterBarBinding(DataBindingComponent bindingComponent, View root) {
    // The count 8 is one more than the highest slot, 7; an id the layout lacks leaves its slot,
    // and so its field, null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public FilterBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.filterIconView = (android.view.View) bindings[1];
    this.filterIndicator = (android.view.View) bindings[2];
    this.filterLayer = (android.view.View) bindings[3];
    this.firstExtraView = (android.view.View) bindings[4];
    this.secondExtraView = (android.view.View) bindings[5];
    this.filterLabel = (android.widget.TextView) bindings[6];
    this.filterTv = (android.widget.TextView) bindings[7];
    setRootTag(root);
  }

  public static FilterBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FilterBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; when attachToParent is true it is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.filter_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FilterBarBinding bind(View view) {
    return new FilterBarBinding(DataBindingUtil.getDefaultComponent(), view);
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
