/*
 * Holds the views of a storage-space screen and a view model slot that subclasses work with. The
 * class is abstract and has no inflate or bind of its own, so instances come from a concrete
 * subclass. That subclass finds the views and hands them up through the constructor, where each
 * one lands in a final field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of HighSpaceBinding: the views they pass up and the variables they set. */
public abstract class HighSpaceBindingBase extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView allSpaceTv;
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  public final androidx.appcompat.widget.AppCompatTextView formatTv;
  public final com.rentetia.moduledevices.weight.SpaceProgressView progressView;
  public final androidx.cardview.widget.CardView progressCv;
  public final unnamed.SpaceItemBinding gCodeItem;
  public final unnamed.SpaceItemBinding otherItem;
  public final unnamed.SpaceItemBinding videoItem;
  public final androidx.appcompat.widget.AppCompatTextView useSpaceLabelTv;
  public final androidx.appcompat.widget.AppCompatTextView useSpaceTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView canUseTv;
  public final unnamed.EmptyCommonLayoutBinding emptyItem;
  /**
   * Java leaves this null until a subclass assigns it.
   */
  protected unnamed.HighStorageManagerViewModel2 viewModel;

  protected HighSpaceBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatTextView view0,
      androidx.constraintlayout.widget.ConstraintLayout view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      com.rentetia.moduledevices.weight.SpaceProgressView view3,
      androidx.cardview.widget.CardView view4,
      unnamed.SpaceItemBinding view5,
      unnamed.SpaceItemBinding view6,
      unnamed.SpaceItemBinding view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      unnamed.EmptyCommonLayoutBinding view11) {
    // localFieldCount comes from the subclass and tells ViewDataBinding how many observable fields
    // to track.
    super(bindingComponent, root, localFieldCount);
    // The parameters are positional, view0 to view11 in field order. Five of them are
    // AppCompatTextViews and three are SpaceItemBindings, so a swapped argument still compiles and
    // silently puts the wrong view in a field.
    this.allSpaceTv = view0;
    this.contentLayout = view1;
    this.formatTv = view2;
    this.progressView = view3;
    this.progressCv = view4;
    this.gCodeItem = view5;
    this.otherItem = view6;
    this.videoItem = view7;
    this.useSpaceLabelTv = view8;
    this.useSpaceTitleTv = view9;
    this.canUseTv = view10;
    this.emptyItem = view11;
  }

  public abstract void setViewModel(unnamed.HighStorageManagerViewModel2 value);
}
