/*
 * Binds the filter_izone_sort_item layout, which has no views with ids. It carries two plain
 * fields, a common item and a view model, which are set and read through their accessors. inflate
 * inflates the layout and hands its root to bind, which builds the binding with the default
 * component.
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

/** Binding for layout filter_izone_sort_item: the views that the code reads, found by id. */
public class FilterIzoneSortItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  /**
   * Both fields are plain storage: setting them neither notifies observers nor requests a rebind,
   * and executeBindings reads neither.
   */
  public Object mCommonItem;
  public Object mViewModel;

  public FilterIzoneSortItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public FilterIzoneSortItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static FilterIzoneSortItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FilterIzoneSortItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_izone_sort_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FilterIzoneSortItemBinding bind(View view) {
    return new FilterIzoneSortItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setCommonItem(Object commonItem) {
    this.mCommonItem = commonItem;
  }

  public Object getCommonItem() {
    return mCommonItem;
  }

  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
  }

  public Object getViewModel() {
    return mViewModel;
  }

  /**
   * Returns false for every id, so these fields are reached only through their setters, never
   * through setVariable.
   */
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

  /**
   * A rebind runs executeBindings, which is empty, so the view keeps what it shows.
   */
  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
