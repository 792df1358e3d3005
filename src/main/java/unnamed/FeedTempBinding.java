/*
 * Gives typed access to two views of the feed_temp layout, firstOptionView and secondOptionView,
 * both read as plain Views; no variables are bound.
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

/** Binding for layout feed_temp: the views that the code reads, found by id. */
public class FeedTempBinding extends ViewDataBinding {
  /**
   * Two entries, at slots 1 and 2, hence the array size of 3 given to mapBindings.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.firstOptionView, 1);
    sViewsWithIds.put(R.id.secondOptionView, 2);
  }
  public final android.view.View firstOptionView;
  public final android.view.View secondOptionView;

  public FeedTempBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public FeedTempBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Typed as View, so the layout may use any view class for these ids; an id that is absent
    // leaves its field null.
    this.firstOptionView = (android.view.View) bindings[1];
    this.secondOptionView = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static FeedTempBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FeedTempBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters; a true attachToParent adds the root afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.feed_temp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedTempBinding bind(View view) {
    return new FeedTempBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Only schedules a rebind; executeBindings has nothing to do.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
