/*
 * An abstract binding that keeps thirteen views of the vase mode layout for a subclass: two
 * Groups, four image views, six text views and one plain View. The subclass supplies the root and
 * the views through the constructor, and this class only stores them in public final fields. There
 * is no inflate or bind here. The field count passed on to ViewDataBinding sets how many
 * observable fields the subclass can watch.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of VaseModeBinding: the views they pass up and the variables they set. */
public abstract class VaseModeLayoutBinding extends ViewDataBinding {
  /**
   * The fields are final and are set only in the constructor, so a binding keeps the same views
   * for its whole life.
   */
  public final androidx.constraintlayout.widget.Group view13;
  public final androidx.appcompat.widget.AppCompatImageView view9;
  public final androidx.appcompat.widget.AppCompatTextView view10;
  public final androidx.appcompat.widget.AppCompatTextView view8;
  public final androidx.appcompat.widget.AppCompatTextView view11;
  public final android.view.View view6;
  public final androidx.constraintlayout.widget.Group view7;
  public final androidx.appcompat.widget.AppCompatTextView view1;
  public final androidx.appcompat.widget.AppCompatTextView view3;
  public final androidx.appcompat.widget.AppCompatImageView view4;
  public final androidx.appcompat.widget.AppCompatImageView view12;
  public final androidx.appcompat.widget.AppCompatImageView view2;
  public final androidx.appcompat.widget.AppCompatTextView view5;

  /**
   * Parameters are stored in fields with other numbers: view0 goes to view13, view1 to view9 and
   * view12 to view5. Callers must pass the views in parameter order, not field order.
   */
  protected VaseModeLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.Group view0,
      androidx.appcompat.widget.AppCompatImageView view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      android.view.View view5,
      androidx.constraintlayout.widget.Group view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.appcompat.widget.AppCompatImageView view9,
      androidx.appcompat.widget.AppCompatImageView view10,
      androidx.appcompat.widget.AppCompatImageView view11,
      androidx.appcompat.widget.AppCompatTextView view12) {
    // localFieldCount comes from the subclass and sets the number of observable field slots the
    // base class tracks.
    super(bindingComponent, root, localFieldCount);
    this.view13 = view0;
    this.view9 = view1;
    this.view10 = view2;
    this.view8 = view3;
    this.view11 = view4;
    this.view6 = view5;
    this.view7 = view6;
    this.view1 = view7;
    this.view3 = view8;
    this.view4 = view9;
    this.view12 = view10;
    this.view2 = view11;
    this.view5 = view12;
  }
}
