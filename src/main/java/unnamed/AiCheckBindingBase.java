/*
 * Keeps the views of the AI check detail layout as public fields, filled once by the constructor,
 * plus a protected slot for the detail view model. A concrete subclass passes the views in order,
 * view0 to view16, and implements setDetailVm. This class itself draws nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of AiCheckDetailBinding: the views they pass up and the variables they set. */
public abstract class AiCheckBindingBase extends ViewDataBinding {
  public final androidx.core.widget.NestedScrollView aiCheckDetailSl;
  public final androidx.appcompat.widget.AppCompatImageView damageImage;
  public final androidx.constraintlayout.widget.ConstraintLayout tintIcon;
  /**
   * Not a view but the binding of an included empty-state layout, so its own views are reached
   * through it.
   */
  public final unnamed.EmptyCommonLayoutBinding emptyLayout;
  public final androidx.appcompat.widget.AppCompatTextView forbidContainer;
  public final androidx.appcompat.widget.AppCompatImageView whiteGcodeIcon;
  public final androidx.appcompat.widget.AppCompatTextView fcForbidReason;
  public final androidx.cardview.widget.CardView printCv;
  public final androidx.constraintlayout.widget.ConstraintLayout printDetailCl;
  public final androidx.appcompat.widget.AppCompatTextView realFilamentVolumeNameTv;
  public final androidx.appcompat.widget.AppCompatTextView forServiceFilamentTv;
  public final androidx.appcompat.widget.AppCompatTextView sliceDimenKeyTv;
  public final androidx.appcompat.widget.AppCompatTextView hintSliceDimenTv;
  public final androidx.appcompat.widget.AppCompatTextView sliceLayerKeyTv;
  public final androidx.appcompat.widget.AppCompatTextView hintSliceSizeTv;
  public final androidx.appcompat.widget.AppCompatTextView sliceSizeKeyTv;
  public final androidx.appcompat.widget.AppCompatTextView blueGcodeArrow;

  /**
   * Parameter order fixes the field each view lands in: view0 goes to aiCheckDetailSl and view16
   * to blueGcodeArrow. Swapping two arguments of the same type still compiles but puts views in
   * the wrong fields. localFieldCount goes straight to ViewDataBinding as the number of observed
   * fields.
   */
  protected AiCheckBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.core.widget.NestedScrollView view0,
      androidx.appcompat.widget.AppCompatImageView view1,
      androidx.constraintlayout.widget.ConstraintLayout view2,
      unnamed.EmptyCommonLayoutBinding view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.appcompat.widget.AppCompatImageView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.cardview.widget.CardView view7,
      androidx.constraintlayout.widget.ConstraintLayout view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatTextView view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.appcompat.widget.AppCompatTextView view13,
      androidx.appcompat.widget.AppCompatTextView view14,
      androidx.appcompat.widget.AppCompatTextView view15,
      androidx.appcompat.widget.AppCompatTextView view16) {
    super(bindingComponent, root, localFieldCount);
    this.aiCheckDetailSl = view0;
    this.damageImage = view1;
    this.tintIcon = view2;
    this.emptyLayout = view3;
    this.forbidContainer = view4;
    this.whiteGcodeIcon = view5;
    this.fcForbidReason = view6;
    this.printCv = view7;
    this.printDetailCl = view8;
    this.realFilamentVolumeNameTv = view9;
    this.forServiceFilamentTv = view10;
    this.sliceDimenKeyTv = view11;
    this.hintSliceDimenTv = view12;
    this.sliceLayerKeyTv = view13;
    this.hintSliceSizeTv = view14;
    this.sliceSizeKeyTv = view15;
    this.blueGcodeArrow = view16;
  }

  /**
   * Null until something assigns it; nothing in this class reads it.
   */
  protected unnamed.AiCheckViewModel detailVm;

  /**
   * Abstract, so each concrete binding decides how the value is kept and drawn.
   */
  public abstract void setDetailVm(unnamed.AiCheckViewModel value);
}
