/*
 * Holds the views of the slice layout that code reaches by id: the filter controls, a tab segment
 * and its container, an included title bar binding and a view pager, each a final field set once.
 * It has no inflate or bind methods and, being abstract, leaves creation and the binding overrides
 * to a subclass, which hands the views up through the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of SliceLayoutBinding: the views they pass up and the variables they set. */
public abstract class SliceLayoutBindingBase extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView filterBtn;
  public final androidx.constraintlayout.widget.Group filterGroup;
  public final androidx.appcompat.widget.AppCompatImageView filterLineView;
  public final androidx.appcompat.widget.AppCompatTextView filterTv;
  public final android.view.View filterView;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final androidx.constraintlayout.widget.ConstraintLayout tabSegmentCl;
  /**
   * A binding of an included layout, not a view; its own root and fields reach that layout's
   * views.
   */
  public final unnamed.CommonDatabindingTitleBarBinding titleBar;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager viewPager;

  /**
   * The views arrive by position as view0 to view8 and are stored in that order, so a subclass
   * must pass them in field order; swapping the two AppCompatImageViews would still compile but
   * put each in the other's field.
   */
  protected SliceLayoutBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.constraintlayout.widget.Group view1,
      androidx.appcompat.widget.AppCompatImageView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      android.view.View view4,
      com.rentetia.baselibrary.weight.QMUISmoothTagSegment view5,
      androidx.constraintlayout.widget.ConstraintLayout view6,
      unnamed.CommonDatabindingTitleBarBinding view7,
      com.rentetia.baselibrary.weight.NoScrollViewPager view8) {
    // The local field count passes straight through, so the subclass decides how many observables
    // are watched.
    super(bindingComponent, root, localFieldCount);
    this.filterBtn = view0;
    this.filterGroup = view1;
    this.filterLineView = view2;
    this.filterTv = view3;
    this.filterView = view4;
    this.tabSegment = view5;
    this.tabSegmentCl = view6;
    this.titleBar = view7;
    this.viewPager = view8;
  }
}
