/*
 * Wraps the activity_model_search layout: a back icon, a status bar view, a QMUISmoothTagSegment2,
 * a ViewPager2 and an included search bar. The static table gives each view id a fixed slot,
 * mapBindings fills an array by those slots, and the three-argument constructor casts each slot
 * into its field. The included bar is not kept as a raw view but wrapped in its own
 * ModelSearchBarBinding.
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

/** Binding for layout activity_model_search: the views that the code reads, found by id. */
public class ActivityModelSearchBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivBack, 1);
    sViewsWithIds.put(R.id.searchBar, 2);
    sViewsWithIds.put(R.id.statusBarView, 3);
    sViewsWithIds.put(R.id.tabSegment, 4);
    // Slots run from 1 to 5 and slot 0 is the root, so a new view takes slot 6 and the count below
    // becomes 7.
    sViewsWithIds.put(R.id.viewPager, 5);
  }
  public final androidx.appcompat.widget.AppCompatImageView ivBack;
  public final ModelSearchBarBinding searchBar;
  public final android.view.View statusBarView;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment2 tabSegment;
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  public ActivityModelSearchBinding(DataBindingComponent bindingComponent, View root) {
    // 6 is the root slot plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ActivityModelSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivBack = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    // The view in slot 2 is the include's root, and ModelSearchBarBinding.bind builds a binding
    // over it, so callers reach the bar's inner views through searchBar rather than through fields
    // of this class.
    this.searchBar = ModelSearchBarBinding.bind((android.view.View) bindings[2]);
    this.statusBarView = (android.view.View) bindings[3];
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment2) bindings[4];
    this.viewPager = (androidx.viewpager2.widget.ViewPager2) bindings[5];
    // Tags the root only after every field, including the nested searchBar binding, has been
    // built.
    setRootTag(root);
  }

  public static ActivityModelSearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityModelSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the root parent-made layout params;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_model_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityModelSearchBinding bind(View view) {
    return new ActivityModelSearchBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // requestRebind schedules executeBindings, which is empty, so nothing is updated.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
