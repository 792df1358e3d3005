/*
 * Holds the views of a search toolbar layout for subclasses that find them. A subclass maps its
 * layout, then hands seven views to the protected constructor. The constructor passes the binding
 * component, root and local field count to ViewDataBinding, then stores each view in a public
 * final field. Nothing here inflates the layout, binds variables or redraws.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of SearchBarBinding2: the views they pass up and the variables they set. */
public abstract class ToolbarBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView clearIv;
  public final androidx.appcompat.widget.AppCompatImageView image;
  public final android.view.View lineView;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final androidx.appcompat.widget.AppCompatEditText searchHintText;
  public final androidx.appcompat.widget.AppCompatTextView searchText;
  public final android.view.View sensorsView;

  /**
   * The argument order is fixed: view0 to view6 go to clearIv, image, lineView, rootLayout,
   * searchHintText, searchText and sensorsView in that order, so a subclass that passes them in
   * another order puts views under the wrong names.
   */
  protected ToolbarBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.appcompat.widget.AppCompatImageView view1,
      android.view.View view2,
      androidx.constraintlayout.widget.ConstraintLayout view3,
      androidx.appcompat.widget.AppCompatEditText view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      android.view.View view6) {
    super(bindingComponent, root, localFieldCount);
    this.clearIv = view0;
    this.image = view1;
    this.lineView = view2;
    this.rootLayout = view3;
    this.searchHintText = view4;
    this.searchText = view5;
    this.sensorsView = view6;
  }
}
