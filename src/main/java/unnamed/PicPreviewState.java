/*
 * Holds the five views and the click listener, view model and selected values of a layout, and
 * leaves the setters to a subclass. The constructor only stores the views it is handed, in the
 * order view0 to view4.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of CategoryInfoBinding: the views they pass up and the variables they set. */
public abstract class PicPreviewState extends ModelLayoutModelTypeBinding {
  /**
   * These are protected so that the subclass's setters and its bindings can store and read them.
   */
  protected View.OnClickListener clickListener;
  protected unnamed.ModelPublishViewModel viewModel;
  protected Boolean selected;
  public final android.view.View dividerView;
  public final androidx.appcompat.widget.AppCompatTextView categoryNameTv;
  public final androidx.constraintlayout.widget.ConstraintLayout categoryLayout;
  public final androidx.appcompat.widget.AppCompatTextView categoryTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView selectedTv;

  protected PicPreviewState(Object bindingComponent, View root, int localFieldCount,
      android.view.View view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      androidx.constraintlayout.widget.ConstraintLayout view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatTextView view4) {
    // localFieldCount is passed to the parent binding unchanged. The views are assigned only after
    // the parent constructor returns, so that constructor cannot see them.
    super(bindingComponent, root, localFieldCount);
    this.dividerView = view0;
    this.categoryNameTv = view1;
    this.categoryLayout = view2;
    this.categoryTitleTv = view3;
    this.selectedTv = view4;
  }

  public abstract void setClickListener(View.OnClickListener value);

  public abstract void setViewModel(unnamed.ModelPublishViewModel value);
}
