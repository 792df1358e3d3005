/*
 * Inflates the activity_my_storage layout and keeps references to three views, a text view, a tag
 * segment and a view pager, each found through a slot given by the static id map. Callers read the
 * final fields after inflate or bind; the binding has no variables and no rebind work.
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

/** Binding for layout activity_my_storage: the views that the code reads, found by id. */
public class ActivityMyStorageBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // addButton, tabSegment and viewPager take slots 1, 2 and 3, which are the indexes read by the
    // constructor below.
    sViewsWithIds.put(R.id.addButton, 1);
    sViewsWithIds.put(R.id.tabSegment, 2);
    sViewsWithIds.put(R.id.viewPager, 3);
  }
  public final android.widget.TextView addButton;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager viewPager;

  public ActivityMyStorageBinding(DataBindingComponent bindingComponent, View root) {
    // Count 4 is the highest slot, 3, plus one, so the array spans indexes 0 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ActivityMyStorageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.addButton = (android.widget.TextView) bindings[1];
    // The casts name the library classes used for these ids, so the layout must inflate exactly
    // these types or subclasses, else construction throws ClassCastException.
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[2];
    this.viewPager = (com.rentetia.baselibrary.weight.NoScrollViewPager) bindings[3];
    setRootTag(root);
  }

  public static ActivityMyStorageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMyStorageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMyStorageBinding bind(View view) {
    return new ActivityMyStorageBinding(DataBindingUtil.getDefaultComponent(), view);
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
