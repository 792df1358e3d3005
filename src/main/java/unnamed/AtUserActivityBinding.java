/*
 * Inflates the at-user screen's layout, or wraps a view of it, and resolves its views through
 * mapBindings. The two included layouts, the search bar and the title, are wrapped in their own
 * bindings, and the frame layout is exposed directly. No variables or observed fields are used.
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

/** Binding for layout at_user_activity: the views that the code reads, found by id. */
public class AtUserActivityBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to a slot in the bindings array. These slots, 1 to 3, are the indices the
    // second constructor reads.
    sViewsWithIds.put(R.id.searchBar, 1);
    sViewsWithIds.put(R.id.searchLayout, 2);
    sViewsWithIds.put(R.id.titleLayout, 3);
  }
  public final unnamed.AtUserSearchBarBinding searchBar;
  public final android.widget.FrameLayout searchLayout;
  public final unnamed.GroupFindTitleBinding titleLayout;

  public AtUserActivityBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots are allocated: 1 to 3 for the mapped ids, with slot 0 left unread here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public AtUserActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The included search bar's root is wrapped by AtUserSearchBarBinding, which maps that bar's
    // own children.
    this.searchBar = unnamed.AtUserSearchBarBinding.bind((android.view.View) bindings[1]);
    this.searchLayout = (android.widget.FrameLayout) bindings[2];
    this.titleLayout = unnamed.GroupFindTitleBinding.bind((android.view.View) bindings[3]);
    // Tags the root so the binding can be fetched from the view again.
    setRootTag(root);
  }

  public static AtUserActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AtUserActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.at_user_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AtUserActivityBinding bind(View view) {
    return new AtUserActivityBinding(DataBindingUtil.getDefaultComponent(), view);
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
