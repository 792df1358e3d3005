/*
 * Abstract binding for the m_group_circle_index_activity layout that holds twelve view fields of
 * the page, among them an app bar with a collapsing layout, a tab segment, a loading view and a
 * NoScrollViewPager. A subclass finds the views and passes them to the protected constructor,
 * which only stores them. The static inflate and bind build a GroupIzoneBinding and return it as
 * this type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of GroupIzoneBinding: the views they pass up and the variables they set. */
public abstract class GroupIzoneBaseBinding extends ViewDataBinding {

  public final android.view.View alphaBg;
  public final com.google.android.material.appbar.AppBarLayout appbarLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout;
  /**
   * This is a ViewStubProxy, not a view: the empty-state layout exists only after its stub is
   * inflated, so callers go through the proxy first.
   */
  public final androidx.databinding.ViewStubProxy emptyContainer;
  public final android.view.View headBg;
  /**
   * header and titleBar are bindings of included layouts, so their views are reached through these
   * objects.
   */
  public final unnamed.GroupIzoneHeaderBinding header;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment izoneTabSegment;
  public final com.rentetia.baselibrary.weight.CommonLoadingView loadingView;
  public final androidx.coordinatorlayout.widget.CoordinatorLayout mainView;
  public final unnamed.CommonTitleBarBinding titleBar;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager viewPager;

  protected GroupIzoneBaseBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View alphaBg,
      com.google.android.material.appbar.AppBarLayout appbarLayout,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout,
      com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout,
      androidx.databinding.ViewStubProxy emptyContainer,
      android.view.View headBg,
      unnamed.GroupIzoneHeaderBinding header,
      com.rentetia.baselibrary.weight.QMUISmoothTagSegment izoneTabSegment,
      com.rentetia.baselibrary.weight.CommonLoadingView loadingView,
      androidx.coordinatorlayout.widget.CoordinatorLayout mainView,
      unnamed.CommonTitleBarBinding titleBar,
      com.rentetia.baselibrary.weight.NoScrollViewPager viewPager) {
    // localFieldCount comes from the subclass and sizes the base class's table of observed fields.
    super(bindingComponent, root, localFieldCount);
    this.alphaBg = alphaBg;
    this.appbarLayout = appbarLayout;
    this.rootLayout = rootLayout;
    this.collapsingLayout = collapsingLayout;
    this.emptyContainer = emptyContainer;
    this.headBg = headBg;
    this.header = header;
    this.izoneTabSegment = izoneTabSegment;
    this.loadingView = loadingView;
    this.mainView = mainView;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  public static GroupIzoneBaseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupIzoneBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_group_circle_index_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupIzoneBaseBinding bind(View view) {
    // The binding component passed here is null, unlike the default component used by the other
    // bind methods in these files.
    return new GroupIzoneBinding(null, view);
  }
}
