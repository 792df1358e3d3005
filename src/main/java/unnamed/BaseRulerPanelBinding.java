/*
 * Abstract data-binding base for a panel with two decimal scale rulers, one for an X value and one
 * for a Y value. Each ruler has its own label, current-value text and marker image, and the panel
 * also has reset and apply-to-all controls. The subclass constructor passes in all fifteen view
 * references, and each is set once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of RulerPanelBinding: the views they pass up and the variables they set. */
public abstract class BaseRulerPanelBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView applyToAllIv;
  public final android.widget.LinearLayout applyToAllLayout;
  public final android.widget.LinearLayout centerLayout;
  public final androidx.appcompat.widget.AppCompatTextView pageTitleTv;
  public final android.widget.LinearLayout resetLayout;
  /**
   * Marker image for the X side, from view5. Unlike yTempRulerTag, its name carries no axis.
   */
  public final androidx.appcompat.widget.AppCompatImageView tempRulerTag;
  public final androidx.constraintlayout.widget.ConstraintLayout xCl;
  public final androidx.appcompat.widget.AppCompatTextView xRulerCurrentTv;
  /**
   * The X ruler, from view8. Its Y counterpart, yTempDoneDSR, comes from view11.
   */
  public final com.rentetia.baselibrary.weight.DecimalScaleRulerView xTempDoneDSR;
  public final androidx.appcompat.widget.AppCompatTextView xTv;
  public final androidx.constraintlayout.widget.ConstraintLayout yCl;
  public final com.rentetia.baselibrary.weight.DecimalScaleRulerView yTempDoneDSR;
  public final androidx.appcompat.widget.AppCompatTextView yTempRulerCurrentTv;
  public final androidx.appcompat.widget.AppCompatImageView yTempRulerTag;
  public final androidx.appcompat.widget.AppCompatTextView yTv;

  protected BaseRulerPanelBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      android.widget.LinearLayout view1,
      android.widget.LinearLayout view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      android.widget.LinearLayout view4,
      androidx.appcompat.widget.AppCompatImageView view5,
      androidx.constraintlayout.widget.ConstraintLayout view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      com.rentetia.baselibrary.weight.DecimalScaleRulerView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.constraintlayout.widget.ConstraintLayout view10,
      com.rentetia.baselibrary.weight.DecimalScaleRulerView view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.appcompat.widget.AppCompatImageView view13,
      androidx.appcompat.widget.AppCompatTextView view14) {
    // The fields take view0 to view14 in declaration order. That order is alphabetical rather than
    // grouped by axis, so a subclass passing views must follow the slots exactly: X views fill
    // slots six to nine and Y views slots ten to fourteen.
    super(bindingComponent, root, localFieldCount);
    this.applyToAllIv = view0;
    this.applyToAllLayout = view1;
    this.centerLayout = view2;
    this.pageTitleTv = view3;
    this.resetLayout = view4;
    this.tempRulerTag = view5;
    this.xCl = view6;
    this.xRulerCurrentTv = view7;
    this.xTempDoneDSR = view8;
    this.xTv = view9;
    this.yCl = view10;
    this.yTempDoneDSR = view11;
    this.yTempRulerCurrentTv = view12;
    this.yTempRulerTag = view13;
    this.yTv = view14;
  }
}
