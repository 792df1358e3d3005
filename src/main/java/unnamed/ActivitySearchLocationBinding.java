/*
 * Wraps a view tree inflated from activity_search_location and exposes its AppBarLayout and top
 * view as final fields. bind and both inflate overloads build the binding through the same
 * two-argument constructor, which maps ids to slots 1 and 2 and then tags the root.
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

/** Binding for layout activity_search_location: the views that the code reads, found by id. */
public class ActivitySearchLocationBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // app_bar becomes the field appBar; slot order, not name, links each id to its field.
    sViewsWithIds.put(R.id.app_bar, 1);
    sViewsWithIds.put(R.id.topView, 2);
  }
  public final com.google.android.material.appbar.AppBarLayout appBar;
  public final android.view.View topView;

  public ActivitySearchLocationBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ActivitySearchLocationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Throws ClassCastException if the view under app_bar is not an AppBarLayout.
    this.appBar = (com.google.android.material.appbar.AppBarLayout) bindings[1];
    this.topView = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static ActivitySearchLocationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySearchLocationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; attachToParent alone decides whether it joins
    // parent.
    View root = inflater.inflate(R.layout.activity_search_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySearchLocationBinding bind(View view) {
    return new ActivitySearchLocationBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Queues a rebind through the base class; since executeBindings is empty, no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
