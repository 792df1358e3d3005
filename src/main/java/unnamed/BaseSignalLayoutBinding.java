/*
 * Abstract data-binding base for a signal panel with a background image, a donut progress view,
 * three text views, a left layout and a spacer. The subclass constructor passes in all seven
 * references, and each is set once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of SignalLayoutBinding: the views they pass up and the variables they set. */
public abstract class BaseSignalLayoutBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView bgView;
  public final androidx.appcompat.widget.AppCompatTextView comTv;
  public final androidx.constraintlayout.widget.ConstraintLayout leftLayout;
  public final com.rentetia.baselibrary.weight.DonutProgress signalProgressView;
  public final android.widget.Space spaceView;
  public final androidx.appcompat.widget.AppCompatTextView tipTv;
  public final androidx.appcompat.widget.AppCompatTextView tipTv2;

  protected BaseSignalLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      androidx.constraintlayout.widget.ConstraintLayout view2,
      com.rentetia.baselibrary.weight.DonutProgress view3,
      android.widget.Space view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.appcompat.widget.AppCompatTextView view6) {
    // The fields take view0 to view6 in declaration order, so signalProgressView is view3 and
    // tipTv2 is the last slot.
    super(bindingComponent, root, localFieldCount);
    this.bgView = view0;
    this.comTv = view1;
    this.leftLayout = view2;
    this.signalProgressView = view3;
    this.spaceView = view4;
    this.tipTv = view5;
    this.tipTv2 = view6;
  }
}
