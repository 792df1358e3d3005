/*
 * Abstract base binding holding five views that subclasses resolve and pass up: a FrameLayout fl,
 * a CardView, confirm and reset text views, and a FrameLayout fragmentContainer. The shorter
 * constructor chains to the longer one with null for fragmentContainer, so subclasses built
 * through it leave that field null and callers must check it. The static inflate builds its
 * instance through DialogFlutterDialogBindingImpl rather than through this class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of SortModelBinding and DialogFlutterDialogBindingImpl: the views they pass up and the variables they set. */
public abstract class GcodeParamsBinding extends ViewDataBinding {
  public final android.widget.FrameLayout fl;
  public final androidx.cardview.widget.CardView mModelCardview;
  public final androidx.appcompat.widget.AppCompatTextView sortModelConfirmTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelResetTv;
  public final android.widget.FrameLayout fragmentContainer;

  protected GcodeParamsBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.FrameLayout view0,
      androidx.cardview.widget.CardView view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatTextView view3) {
    this(bindingComponent, root, localFieldCount, view0, view1, view2, view3, null);
  }

  protected GcodeParamsBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.FrameLayout view0,
      androidx.cardview.widget.CardView view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      android.widget.FrameLayout view4) {
    // localFieldCount is forwarded unchanged, so each subclass decides how many observable fields
    // the base class tracks for it.
    super(bindingComponent, root, localFieldCount);
    this.fl = view0;
    this.mModelCardview = view1;
    this.sortModelConfirmTv = view2;
    this.sortModelResetTv = view3;
    this.fragmentContainer = view4;
  }

  /** The sheet that hosts a Flutter page: its card and the page's container (dialog_flutter_dialog). */
  public static GcodeParamsBinding inflate(LayoutInflater inflater) {
    return DialogFlutterDialogBindingImpl.inflate(inflater);
  }
}
