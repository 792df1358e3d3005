/*
 * Holds the frame, touch line and touch view that a subclass finds in its layout and passes up;
 * the final fields are set once in the constructor, and localFieldCount goes to the base class for
 * its observed-field tracking.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of TouchFrameBinding: the views they pass up and the variables they set. */
public abstract class ViewBindingBase extends ViewDataBinding {
  public final android.widget.FrameLayout frameLayout;
  public final android.view.View touchLine;
  public final android.widget.FrameLayout touchView;

  protected ViewBindingBase(Object bindingComponent, View root, int localFieldCount,
      android.widget.FrameLayout view0,
      android.view.View view1,
      android.widget.FrameLayout view2) {
    super(bindingComponent, root, localFieldCount);
    this.frameLayout = view0;
    this.touchLine = view1;
    this.touchView = view2;
  }
}
