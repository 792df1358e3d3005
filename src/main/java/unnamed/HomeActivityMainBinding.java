/*
 * Binds the home_activity_main layout: a content container, a navigation view and two included tip
 * layouts, each wrapped in its own HomeTipLayoutBinding. It also keeps the root in rootView.
 * Everything is resolved once in the constructor. There are no variables, and executeBindings is
 * empty.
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

/** Binding for layout home_activity_main: the views that the code reads, found by id. */
public class HomeActivityMainBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Id-to-slot map. Slot 0 is the root, so the four views take slots 1 to 4.
    sViewsWithIds.put(R.id.contentLayout, 1);
    sViewsWithIds.put(R.id.navigationView, 2);
    sViewsWithIds.put(R.id.giftPackLayout, 3);
    sViewsWithIds.put(R.id.loginGuideLayout, 4);
  }
  public final android.widget.FrameLayout contentLayout;
  public final com.rentetia.baselibrary.weight.HomeNavigationView navigationView;
  public final HomeTipLayoutBinding giftPackLayout;
  public final HomeTipLayoutBinding loginGuideLayout;
  public final View rootView;

  public HomeActivityMainBinding(DataBindingComponent bindingComponent, View root) {
    // 5 is the four mapped views plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public HomeActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.contentLayout = (android.widget.FrameLayout) bindings[1];
    this.navigationView = (com.rentetia.baselibrary.weight.HomeNavigationView) bindings[2];
    // Both includes use the same binding class. They are told apart only by their ids, which map
    // to slots 3 and 4, so each gets its own HomeTipLayoutBinding over its own view.
    this.giftPackLayout = HomeTipLayoutBinding.bind((View) bindings[3]);
    this.loginGuideLayout = HomeTipLayoutBinding.bind((View) bindings[4]);
    // Keeps the root passed in, which is the same view that setRootTag tags below.
    this.rootView = root;
    setRootTag(root);
  }

  public static HomeActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HomeActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached below if asked. A null parent is valid only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.home_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeActivityMainBinding bind(View view) {
    return new HomeActivityMainBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is refused.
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
