/*
 * Abstract parent that holds six views for its binding subclass. The subclass passes the views and
 * its local field count to the protected constructor, which forwards the component, root and count
 * to ViewDataBinding and stores each view in a final field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of CloudSliceItemBinding: the views they pass up and the variables they set. */
public abstract class CloudSliceItemBindingBase extends ViewDataBinding {
  public final android.view.View view2;
  public final android.widget.LinearLayout view5;
  public final android.view.View view3;
  public final androidx.recyclerview.widget.RecyclerView view6;
  public final androidx.constraintlayout.widget.ConstraintLayout view1;
  public final androidx.appcompat.widget.AppCompatTextView view4;

  /**
   * Parameters do not land in fields of the same number: view0 goes to field view2, view1 (the
   * LinearLayout) to view5, view3 (the RecyclerView) to view6. Callers must pass the views in this
   * parameter order.
   */
  protected CloudSliceItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      android.view.View view0,
      android.widget.LinearLayout view1,
      android.view.View view2,
      androidx.recyclerview.widget.RecyclerView view3,
      androidx.constraintlayout.widget.ConstraintLayout view4,
      androidx.appcompat.widget.AppCompatTextView view5) {
    // localFieldCount comes from the subclass and sets how many observable fields the base class
    // tracks.
    super(bindingComponent, root, localFieldCount);
    this.view2 = view0;
    this.view5 = view1;
    this.view3 = view2;
    this.view6 = view3;
    this.view1 = view4;
    this.view4 = view5;
  }
}
