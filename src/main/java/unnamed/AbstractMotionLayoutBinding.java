/*
 * Holds three image views of a motion layout, which a subclass fills in through the protected
 * constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of MotionLayoutBinding: the views they pass up and the variables they set. */
public abstract class AbstractMotionLayoutBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView view3;
  public final androidx.appcompat.widget.AppCompatImageView view1;
  public final androidx.appcompat.widget.AppCompatImageView view2;

  protected AbstractMotionLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.appcompat.widget.AppCompatImageView view1,
      androidx.appcompat.widget.AppCompatImageView view2) {
    super(bindingComponent, root, localFieldCount);
    // The field names don't follow the parameter names: view0 is stored in view3, while view1 and
    // view2 keep their own names.
    this.view3 = view0;
    this.view1 = view1;
    this.view2 = view2;
  }
}
