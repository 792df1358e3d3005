/*
 * Abstract data-binding class that keeps final references to a layout's views: a root
 * ConstraintLayout, four image icons, two plain views, a SixWayShapeView, a text view, an image
 * view and a RedCircleTextView. A concrete subclass finds these views, passes them through the
 * constructor and supplies the binding logic on top of ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.weight.RedCircleTextView;
import com.rentetia.baselibrary.weight.SixWayShapeView;

public abstract class BaseSensorBinding extends ViewDataBinding {

  public final AppCompatImageView icon1;
  public final AppCompatImageView icon2;
  public final AppCompatImageView icon3;
  public final AppCompatImageView icon4;
  public final ConstraintLayout layoutMain;
  public final View line1;
  public final View line2;
  public final SixWayShapeView sensorsView;
  public final AppCompatTextView tv1;
  public final AppCompatImageView tv2;
  public final RedCircleTextView tv3;

  /**
   * After i, the views arrive in a different order from the field list: the ConstraintLayout
   * first, then the four icons, the two plain views, sensorsView, tv1, tv2 and tv3. Several
   * arguments share a type, so passing two of them in swapped order still compiles but binds the
   * wrong view.
   */
  public BaseSensorBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2, AppCompatImageView appCompatImageView3, AppCompatImageView appCompatImageView4, View view2, View view3, SixWayShapeView sixWayShapeView, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView5, RedCircleTextView redCircleTextView) {
    // i goes straight to ViewDataBinding as its count of observed local fields.
    super(obj, view, i);
    this.layoutMain = constraintLayout;
    this.icon1 = appCompatImageView;
    this.icon2 = appCompatImageView2;
    this.icon3 = appCompatImageView3;
    this.icon4 = appCompatImageView4;
    this.line1 = view2;
    this.line2 = view3;
    this.sensorsView = sixWayShapeView;
    this.tv1 = appCompatTextView;
    this.tv2 = appCompatImageView5;
    this.tv3 = redCircleTextView;
  }
}
