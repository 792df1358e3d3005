/*
 * Exposes the post detail page's views as final fields through two kinds of lookup. Eight ids are
 * mapped to slots and cast from the array that mapBindings fills. The two included layouts are
 * found with findViewById and wrapped by their own bindings' bind methods. The state ViewStub is
 * wrapped in a ViewStubProxy tied to this binding, and no data is bound, so executeBindings is
 * empty.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_group_activity_post_detail: the views that the post page reads, found by
 * id; bottomBar and contentBinding are the bindings of the two included layouts.
 */
public class MGroupActivityPostDetailBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots follow alphabetical id order from 1 to 8; bottomBar and contentBinding have no slot,
    // since they are bound separately.
    sViewsWithIds.put(R.id.backHomeFab, 1);
    sViewsWithIds.put(R.id.editHintLayout, 2);
    sViewsWithIds.put(R.id.loadingView, 3);
    sViewsWithIds.put(R.id.postActiveFl, 4);
    sViewsWithIds.put(R.id.refreshLayout, 5);
    sViewsWithIds.put(R.id.scrollView, 6);
    sViewsWithIds.put(R.id.stateViewStub, 7);
    sViewsWithIds.put(R.id.titleSpace, 8);
  }
  public final com.google.android.material.floatingactionbutton.FloatingActionButton backHomeFab;
  public final GroupPostDetailInfoBottomBinding bottomBar;
  public final ContentLayoutBinding contentBinding;
  public final android.widget.FrameLayout editHintLayout;
  public final com.rentetia.baselibrary.weight.CommonLoadingView loadingView;
  public final android.widget.FrameLayout postActiveFl;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
  public final com.rentetia.baselibrary.weight.MineScrollView scrollView;
  /**
   * Until the stub is inflated, the proxy holds only the stub and no inflated view.
   */
  public final ViewStubProxy stateViewStub;
  public final android.view.View titleSpace;

  public MGroupActivityPostDetailBinding(DataBindingComponent bindingComponent, View root) {
    // Size 9 covers slots 1 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public MGroupActivityPostDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backHomeFab = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1];
    // These two are looked up on root by id rather than read from the slot array, and each
    // included layout's own binding class then finds its inner views.
    this.bottomBar = GroupPostDetailInfoBottomBinding.bind(root.findViewById(R.id.bottomBar));
    this.contentBinding = ContentLayoutBinding.bind(root.findViewById(R.id.contentBinding));
    this.editHintLayout = (android.widget.FrameLayout) bindings[2];
    this.loadingView = (com.rentetia.baselibrary.weight.CommonLoadingView) bindings[3];
    this.postActiveFl = (android.widget.FrameLayout) bindings[4];
    this.refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5];
    this.scrollView = (com.rentetia.baselibrary.weight.MineScrollView) bindings[6];
    // The slot holds the ViewStub itself; the proxy keeps it and later gives access to the view it
    // inflates into.
    this.stateViewStub = new ViewStubProxy((ViewStub) bindings[7]);
    this.titleSpace = (android.view.View) bindings[8];
    // Hands the proxy this binding, which the proxy uses when the stub is inflated to build the
    // inflated layout's binding.
    this.stateViewStub.setContainingBinding(this);
    setRootTag(root);
  }

  public static MGroupActivityPostDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupActivityPostDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout's own root; attaching, when asked,
    // happens afterwards through addView.
    View root = inflater.inflate(R.layout.m_group_activity_post_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupActivityPostDetailBinding bind(View view) {
    return new MGroupActivityPostDetailBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Never pending, since there is nothing to bind.
    return false;
  }
}
