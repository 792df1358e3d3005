/*
 * Gives typed access to the views of the model_pick_search layout. inflate builds the view tree
 * and hands its root to bind, which calls the two-argument constructor with the default component.
 * That constructor walks the tree once with mapBindings, which fills an array by the slots in
 * sViewsWithIds, and each field is cast from its slot. The layout declares no variables, so the
 * data-binding overrides do nothing and nothing is ever pending.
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

/** Binding for layout model_pick_search: the views that the code reads, found by id. */
public class ModelPickSearchBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array; slots 1 to 3 are filled from this table,
   * within the four slots the constructor asks mapBindings for.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.searchActionTv, 1);
    sViewsWithIds.put(R.id.titleLayout, 2);
    sViewsWithIds.put(R.id.searchBar, 3);
  }
  public final androidx.appcompat.widget.AppCompatTextView searchActionTv;
  public final android.widget.FrameLayout titleLayout;
  public final LayoutSearchBarBinding searchBar;

  public ModelPickSearchBinding(DataBindingComponent bindingComponent, View root) {
    // 4 is the length of the array mapBindings returns. It must exceed the largest slot in
    // sViewsWithIds, or slot 3 would fall outside it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ModelPickSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.searchActionTv = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    this.titleLayout = (android.widget.FrameLayout) bindings[2];
    // The search bar is an included layout, so its view is wrapped in its own binding rather than
    // stored as a plain view.
    this.searchBar = LayoutSearchBarBinding.bind((android.view.View) bindings[3]);
    setRootTag(root);
  }

  public static ModelPickSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelPickSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and then added by hand, so one path serves both cases;
    // parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.model_pick_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelPickSearchBinding bind(View view) {
    return new ModelPickSearchBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, because the layout declares no variables to take.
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
