/*
 * Binds the model_fragment_filter_head layout. It maps three row containers and three labels by id
 * into slots and casts them to public fields. No data is bound, so callers set the labels' text
 * and the rows' click handling themselves.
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

/** Binding for layout model_fragment_filter_head: the views that the code reads, found by id. */
public class ModelFragmentFilterHeadBinding extends ViewDataBinding {
  /**
   * Slots follow this table, not the names: llThree takes slot 2 and llTwo takes slot 3.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.llOne, 1);
    sViewsWithIds.put(R.id.llThree, 2);
    sViewsWithIds.put(R.id.llTwo, 3);
    sViewsWithIds.put(R.id.tvFilter, 4);
    sViewsWithIds.put(R.id.tvPrice, 5);
    sViewsWithIds.put(R.id.tvSort, 6);
  }
  public final android.widget.LinearLayout llOne;
  public final android.widget.LinearLayout llThree;
  public final android.widget.LinearLayout llTwo;
  public final android.widget.TextView tvFilter;
  public final android.widget.TextView tvPrice;
  public final android.widget.TextView tvSort;

  public ModelFragmentFilterHeadBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the six mapped views in slots 1 to 6, plus the root's slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ModelFragmentFilterHeadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view type in the layout. A mismatch throws ClassCastException here,
    // when the binding is built.
    this.llOne = (android.widget.LinearLayout) bindings[1];
    this.llThree = (android.widget.LinearLayout) bindings[2];
    this.llTwo = (android.widget.LinearLayout) bindings[3];
    this.tvFilter = (android.widget.TextView) bindings[4];
    this.tvPrice = (android.widget.TextView) bindings[5];
    this.tvSort = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static ModelFragmentFilterHeadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelFragmentFilterHeadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params even when the root is
    // not attached. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.model_fragment_filter_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelFragmentFilterHeadBinding bind(View view) {
    return new ModelFragmentFilterHeadBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This class holds no variables, so every id is reported as not handled.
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
