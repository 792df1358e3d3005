/*
 * Abstract base for a binding whose two image views are handed in by a subclass constructor and
 * kept as final public fields; it adds no binding logic of its own.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of CrownModelItemBinding: the views they pass up and the variables they set. */
public abstract class CrownModelItemBindingBase extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView crownIv;
  public final androidx.appcompat.widget.AppCompatImageView modelThumbIv;

  /**
   * localFieldCount goes straight to ViewDataBinding, and view0 and view1 become crownIv and
   * modelThumbIv in that order.
   */
  protected CrownModelItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.appcompat.widget.AppCompatImageView view1) {
    super(bindingComponent, root, localFieldCount);
    this.crownIv = view0;
    this.modelThumbIv = view1;
  }
}
