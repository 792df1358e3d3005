/*
 * Abstract data binding that holds five views of one layout, passed in by a generated subclass; it
 * has no setters or variables of its own.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ModelListItemBinding2: the views they pass up and the variables they set. */
public abstract class ModelListItemBindingBase extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView mModelIvBg;
  public final androidx.appcompat.widget.AppCompatTextView mModelTextview16;
  public final androidx.recyclerview.widget.RecyclerView recyclerview;
  public final androidx.appcompat.widget.AppCompatTextView title;
  public final androidx.cardview.widget.CardView cardView;

  /**
   * Parameters map to fields by position, view0 to mModelIvBg through view4 to cardView. view1 and
   * view3 are both text views, so swapping them compiles yet fills the wrong fields.
   */
  protected ModelListItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      androidx.recyclerview.widget.RecyclerView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.cardview.widget.CardView view4) {
    super(bindingComponent, root, localFieldCount);
    this.mModelIvBg = view0;
    this.mModelTextview16 = view1;
    this.recyclerview = view2;
    this.title = view3;
    this.cardView = view4;
  }
}
