/*
 * Abstract data-binding base for a bottom panel with start and end text fields and reset, OK and
 * cancel controls. It only holds seven view references, which the subclass constructor passes in
 * and sets once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of FilterRangeBottomBinding: the views they pass up and the variables they set. */
public abstract class BaseRangeBottomBinding extends ViewDataBinding {
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout bottomCancelLayout;
  public final androidx.appcompat.widget.AppCompatImageView cancelTv;
  public final androidx.appcompat.widget.AppCompatEditText endTv;
  public final androidx.appcompat.widget.AppCompatTextView okTv;
  public final androidx.appcompat.widget.AppCompatTextView resetTv;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final androidx.appcompat.widget.AppCompatEditText startTv;

  protected BaseRangeBottomBinding(Object bindingComponent, View root, int localFieldCount,
      com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout view0,
      androidx.appcompat.widget.AppCompatImageView view1,
      androidx.appcompat.widget.AppCompatEditText view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.constraintlayout.widget.ConstraintLayout view5,
      androidx.appcompat.widget.AppCompatEditText view6) {
    // The fields take view0 to view6 in declaration order. So endTv comes from view2 and startTv
    // from the last slot, view6, even though start is usually read before end.
    super(bindingComponent, root, localFieldCount);
    this.bottomCancelLayout = view0;
    this.cancelTv = view1;
    this.endTv = view2;
    this.okTv = view3;
    this.resetTv = view4;
    this.rootLayout = view5;
    this.startTv = view6;
  }
}
