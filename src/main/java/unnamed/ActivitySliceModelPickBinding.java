/*
 * Wraps a view tree inflated from m_model_activity_slice_model_pick as final fields: its title and
 * search containers, cancel text, tab segment, view pager and a nested LayoutSearchBarBinding.
 * mapBindings fills a seven-slot array from the six mapped ids. The array constructor casts slots
 * 1, 2 and 4 to 6 and wraps slot 3 with LayoutSearchBarBinding.bind.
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

/** Binding for layout m_model_activity_slice_model_pick: the views that the code reads, found by id. */
public class ActivitySliceModelPickBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cancelSearchTv, 1);
    sViewsWithIds.put(R.id.normalTitleContainer, 2);
    // searchBar takes slot 3; its view is wrapped, not cast, in the constructor.
    sViewsWithIds.put(R.id.searchBar, 3);
    sViewsWithIds.put(R.id.searchFragmentContainer, 4);
    sViewsWithIds.put(R.id.tabSegment, 5);
    // viewPager takes slot 6, the highest, so mapBindings gets size 7.
    sViewsWithIds.put(R.id.viewPager, 6);
  }
  public final android.widget.TextView cancelSearchTv;
  public final android.widget.FrameLayout normalTitleContainer;
  public final LayoutSearchBarBinding searchBar;
  public final android.widget.FrameLayout searchFragmentContainer;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager viewPager;

  public ActivitySliceModelPickBinding(DataBindingComponent bindingComponent, View root) {
    // 7 slots: 0 is unused here, and 1 to 6 match the six id entries above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ActivitySliceModelPickBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.cancelSearchTv = (android.widget.TextView) bindings[1];
    this.normalTitleContainer = (android.widget.FrameLayout) bindings[2];
    // The nested search-bar binding is made here, before the root is tagged, so it exists as soon
    // as this constructor returns.
    this.searchBar = LayoutSearchBarBinding.bind((View) bindings[3]);
    this.searchFragmentContainer = (android.widget.FrameLayout) bindings[4];
    // Casts to the QMUISmoothTagSegment and NoScrollViewPager classes; other view types under
    // these ids throw ClassCastException.
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[5];
    this.viewPager = (com.rentetia.baselibrary.weight.NoScrollViewPager) bindings[6];
    setRootTag(root);
  }

  public static ActivitySliceModelPickBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySliceModelPickBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent only supplies layout params unless attachToParent asks for addView
    // below.
    View root = inflater.inflate(R.layout.m_model_activity_slice_model_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySliceModelPickBinding bind(View view) {
    return new ActivitySliceModelPickBinding(DataBindingUtil.getDefaultComponent(), view);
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
