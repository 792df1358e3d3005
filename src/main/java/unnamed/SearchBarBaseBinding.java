/*
 * Keeps six views of a search bar as final public fields for a ViewDataBinding subclass to fill.
 * It inflates nothing and binds no data itself, so the subclass looks the views up and hands them
 * to the constructor once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of SearchBarBinding3: the views they pass up and the variables they set. */
public abstract class SearchBarBaseBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView searchBarLayout;
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout view0;
  public final androidx.appcompat.widget.AppCompatImageView view1;
  public final androidx.appcompat.widget.AppCompatEditText view2;
  public final androidx.appcompat.widget.AppCompatTextView view5;
  public final android.view.View view4;

  /**
   * The views are stored in parameter order into the fields in their declared order:
   * searchBarLayout, view0, view1, view2, view5, view4. A caller must pass them in that sequence.
   * localFieldCount goes to ViewDataBinding, which sizes its set of observed fields by it.
   */
  protected SearchBarBaseBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout view1,
      androidx.appcompat.widget.AppCompatImageView view2,
      androidx.appcompat.widget.AppCompatEditText view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      android.view.View view5) {
    super(bindingComponent, root, localFieldCount);
    this.searchBarLayout = view0;
    this.view0 = view1;
    this.view1 = view2;
    this.view2 = view3;
    this.view5 = view4;
    this.view4 = view5;
  }
}
