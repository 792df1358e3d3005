package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_group_activity_post_detail: the views that the code reads, found by id. */
public class MGroupActivityPostDetailBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backHomeFab, 1);
    sViewsWithIds.put(R.id.bottomBar, 2);
    sViewsWithIds.put(R.id.contentBinding, 3);
    sViewsWithIds.put(R.id.editHintLayout, 4);
    sViewsWithIds.put(R.id.loadingView, 5);
    sViewsWithIds.put(R.id.postActiveFl, 6);
    sViewsWithIds.put(R.id.refreshLayout, 7);
    sViewsWithIds.put(R.id.scrollView, 8);
    sViewsWithIds.put(R.id.stateViewStub, 9);
    sViewsWithIds.put(R.id.titleSpace, 10);
  }
  public final android.view.View backHomeFab;
  public final android.view.View bottomBar;
  public final android.view.View contentBinding;
  public final android.widget.FrameLayout editHintLayout;
  public final android.view.View loadingView;
  public final android.widget.FrameLayout postActiveFl;
  public final android.widget.FrameLayout refreshLayout;
  public final androidx.core.widget.NestedScrollView scrollView;
  public final android.view.ViewStub stateViewStub;
  public final android.widget.TextView titleSpace;

  public MGroupActivityPostDetailBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public MGroupActivityPostDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backHomeFab = (android.view.View) bindings[1];
    this.bottomBar = (android.view.View) bindings[2];
    this.contentBinding = (android.view.View) bindings[3];
    this.editHintLayout = (android.widget.FrameLayout) bindings[4];
    this.loadingView = (android.view.View) bindings[5];
    this.postActiveFl = (android.widget.FrameLayout) bindings[6];
    this.refreshLayout = (android.widget.FrameLayout) bindings[7];
    this.scrollView = (androidx.core.widget.NestedScrollView) bindings[8];
    this.stateViewStub = (android.view.ViewStub) bindings[9];
    this.titleSpace = (android.widget.TextView) bindings[10];
    setRootTag(root);
  }

  public static MGroupActivityPostDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupActivityPostDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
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
    return false;
  }
}
