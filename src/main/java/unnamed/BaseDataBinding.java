/*
 * Holds the ten views of a collapsing-header screen: an app bar with a collapsing toolbar, a
 * coordinator layout, a ViewPager2, a loading view, a tag segment and three bindings of included
 * layouts. Every view is set once by the constructor, and there are no binding variables.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ZoneModelHeaderBinding: the views they pass up and the variables they set. */
public abstract class BaseDataBinding extends ViewDataBinding {
  public final com.google.android.material.appbar.AppBarLayout collapsingView;
  public final com.google.android.material.appbar.CollapsingToolbarLayout titleLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout view1;
  public final unnamed.EmptyCommonLayoutBinding view5;
  public final unnamed.IzoneModelHeaderBinding view3;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment2 view8;
  public final com.rentetia.baselibrary.weight.CommonLoadingView view10;
  public final androidx.coordinatorlayout.widget.CoordinatorLayout view6;
  public final unnamed.CommonTitleBarBinding view4;
  public final androidx.viewpager2.widget.ViewPager2 view9;

  /**
   * Fields are filled by position, not by name. Parameter view2 goes to field view1, view3 to
   * view5, view4 to view3, view5 to view8, view6 to view10, view7 to view6, view8 to view4 and
   * view9 to view9. Check the assignments below before relying on a field's number.
   */
  protected BaseDataBinding(Object bindingComponent, View root, int localFieldCount,
      com.google.android.material.appbar.AppBarLayout view0,
      com.google.android.material.appbar.CollapsingToolbarLayout view1,
      androidx.constraintlayout.widget.ConstraintLayout view2,
      unnamed.EmptyCommonLayoutBinding view3,
      unnamed.IzoneModelHeaderBinding view4,
      com.rentetia.baselibrary.weight.QMUISmoothTagSegment2 view5,
      com.rentetia.baselibrary.weight.CommonLoadingView view6,
      androidx.coordinatorlayout.widget.CoordinatorLayout view7,
      unnamed.CommonTitleBarBinding view8,
      androidx.viewpager2.widget.ViewPager2 view9) {
    super(bindingComponent, root, localFieldCount);
    this.collapsingView = view0;
    this.titleLayout = view1;
    this.view1 = view2;
    this.view5 = view3;
    this.view3 = view4;
    this.view8 = view5;
    this.view10 = view6;
    this.view6 = view7;
    this.view4 = view8;
    this.view9 = view9;
  }
}
