/*
 * Abstract data-binding base for a list item that holds ten views, all passed in by the subclass
 * constructor. It also declares two variables that a concrete binding must accept: a click
 * listener and a ChildModelViewModel.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of GroupModelItemBinding: the views they pass up and the variables they set. */
public abstract class BaseGroupModelBinding extends ViewDataBinding {
  public final android.widget.LinearLayout multiModelLayout;
  public final android.view.View dividerView;
  public final android.widget.FrameLayout childModelFl;
  public final androidx.appcompat.widget.AppCompatTextView countTv;
  public final com.rentetia.baselibrary.view.recyclerview.RightOpenRecycleView childModelRv;
  public final androidx.appcompat.widget.AppCompatTextView childModelTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView moreTv;
  public final android.widget.FrameLayout oneChildModelFl;
  public final androidx.appcompat.widget.AppCompatImageView questionTv;
  public final android.widget.LinearLayout selectLayout;
  /**
   * Protected so the concrete binding that implements setClickHandler can keep the listener here;
   * this class never reads or writes it.
   */
  protected View.OnClickListener mClickHandler;
  protected unnamed.ChildModelViewModel mViewModel;

  protected BaseGroupModelBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.LinearLayout view0,
      android.view.View view1,
      android.widget.FrameLayout view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      com.rentetia.baselibrary.view.recyclerview.RightOpenRecycleView view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      android.widget.FrameLayout view7,
      androidx.appcompat.widget.AppCompatImageView view8,
      android.widget.LinearLayout view9) {
    // The parameters map to the fields in declaration order, from view0 to multiModelLayout
    // through view9 to selectLayout.
    super(bindingComponent, root, localFieldCount);
    this.multiModelLayout = view0;
    this.dividerView = view1;
    this.childModelFl = view2;
    this.countTv = view3;
    this.childModelRv = view4;
    this.childModelTitleTv = view5;
    this.moreTv = view6;
    this.oneChildModelFl = view7;
    this.questionTv = view8;
    this.selectLayout = view9;
  }

  /**
   * Abstract: each concrete binding decides how the listener reaches its views.
   */
  public abstract void setClickHandler(View.OnClickListener value);

  /**
   * Abstract, like setClickHandler; the concrete binding decides how the model's values reach the
   * views.
   */
  public abstract void setViewModel(unnamed.ChildModelViewModel value);
}
