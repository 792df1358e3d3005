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
  public final androidx.appcompat.widget.AppCompatTextView progressView;
  public final com.rentetia.moduledevices.weight.SpaceProgressView useSpaceTitleTv;
  public final androidx.cardview.widget.CardView canUseTv;
  public final unnamed.SpaceItemBinding view6;
  public final unnamed.SpaceItemBinding view8;
  public final unnamed.SpaceItemBinding view7;
  public final androidx.appcompat.widget.AppCompatTextView view11;
  public final androidx.appcompat.widget.AppCompatTextView view5;
  public final androidx.appcompat.widget.AppCompatTextView view3;
  public final unnamed.EmptyCommonLayoutBinding view9;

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
    super(bindingComponent, root, localFieldCount);
    this.allSpaceTv = view0;
    this.contentLayout = view1;
    this.progressView = view2;
    this.useSpaceTitleTv = view3;
    this.canUseTv = view4;
    this.view6 = view5;
    this.view8 = view6;
    this.view7 = view7;
    this.view11 = view8;
    this.view5 = view9;
    this.view3 = view10;
    this.view9 = view11;
  }

  public abstract void setLifecycleOwner(androidx.lifecycle.LifecycleOwner value);

  public abstract void setViewModel(unnamed.HighStorageManagerViewModel2 value);
}
