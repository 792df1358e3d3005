/*
 * Binds the group_find layout: a title bar, a search bar and an empty-state view, each a nested
 * layout wrapped in its own binding class, plus three frame containers, a tag segment and a
 * ViewPager. The constructor walks the tree once into a nine-slot array, then casts each slot to
 * its field type or wraps it in the nested layout's binding. inflate and bind both reach the
 * constructor through the default component, and the root is tagged last so it can be mapped back
 * to this binding.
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

/** Binding for layout group_find: the views that the code reads, found by id. */
public class GroupFindBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 8 follow the ids in alphabetical order, and the constructor reads the same
    // numbers back, so a new id needs its own slot here, a matching read below and a larger array
    // size.
    sViewsWithIds.put(R.id.emptyLayout, 1);
    sViewsWithIds.put(R.id.searchBar, 2);
    sViewsWithIds.put(R.id.searchLayout, 3);
    sViewsWithIds.put(R.id.searchResultContainer, 4);
    sViewsWithIds.put(R.id.tabContainer, 5);
    sViewsWithIds.put(R.id.tabSegment, 6);
    sViewsWithIds.put(R.id.titleLayout, 7);
    sViewsWithIds.put(R.id.viewPager, 8);
  }
  public final unnamed.EmptyCommonLayoutBinding emptyLayout;
  public final unnamed.GroupFindSearchBarBinding searchBar;
  public final android.widget.FrameLayout searchLayout;
  public final android.widget.FrameLayout searchResultContainer;
  public final android.widget.FrameLayout tabContainer;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final unnamed.GroupFindTitleBinding titleLayout;
  public final androidx.viewpager.widget.ViewPager viewPager;

  public GroupFindBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots: the highest mapped slot is 8, so the array needs 8 + 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public GroupFindBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slots 1, 2 and 7 hold the roots of nested layouts, and each is wrapped by that layout's own
    // bind; for example searchBar gets its four controls from the view in bindings[2].
    this.emptyLayout = unnamed.EmptyCommonLayoutBinding.bind((android.view.View) bindings[1]);
    this.searchBar = unnamed.GroupFindSearchBarBinding.bind((android.view.View) bindings[2]);
    this.searchLayout = (android.widget.FrameLayout) bindings[3];
    this.searchResultContainer = (android.widget.FrameLayout) bindings[4];
    this.tabContainer = (android.widget.FrameLayout) bindings[5];
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[6];
    this.titleLayout = unnamed.GroupFindTitleBinding.bind((android.view.View) bindings[7]);
    this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[8];
    setRootTag(root);
  }

  public static GroupFindBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupFindBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupFindBinding bind(View view) {
    return new GroupFindBinding(DataBindingUtil.getDefaultComponent(), view);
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
