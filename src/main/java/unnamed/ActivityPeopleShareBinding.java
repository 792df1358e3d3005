/*
 * Inflates the activity_people_share layout and exposes two recycler views, two refresh layouts
 * and an included search layout, the last wrapped in its own CommonSearchLayoutBinding. The static
 * map gives each view id a slot, mapBindings fills an array by slot, and the constructor reads
 * slots 1 to 5. The binding has no variables or expressions, so nothing is rebound.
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

/** Binding for layout activity_people_share: the views that the code reads, found by id. */
public class ActivityPeopleShareBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 5 must agree with the constructor's reads; slot 3 holds the root view of the
    // included search layout.
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.recyclerView2, 2);
    sViewsWithIds.put(R.id.searchLayout, 3);
    sViewsWithIds.put(R.id.smartRefreshLayout, 4);
    sViewsWithIds.put(R.id.smartRefreshLayout2, 5);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final androidx.recyclerview.widget.RecyclerView recyclerView2;
  public final CommonSearchLayoutBinding searchLayout;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout2;

  public ActivityPeopleShareBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots, indexes 0 to 5, cover slot 5 for smartRefreshLayout2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ActivityPeopleShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.recyclerView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    // The included root is not kept as a plain view; it is bound here to its own binding class, so
    // its inner views are reached through searchLayout.
    this.searchLayout = CommonSearchLayoutBinding.bind((View) bindings[3]);
    // Both SmartRefreshLayout casts need the layout to inflate that library class or a subclass
    // for these ids.
    this.smartRefreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4];
    this.smartRefreshLayout2 = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5];
    setRootTag(root);
  }

  public static ActivityPeopleShareBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPeopleShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_people_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPeopleShareBinding bind(View view) {
    return new ActivityPeopleShareBinding(DataBindingUtil.getDefaultComponent(), view);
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
