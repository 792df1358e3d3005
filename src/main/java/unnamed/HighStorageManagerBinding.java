package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of HighSpaceBindingImpl: the views they pass up and the variables they set. */
public abstract class HighStorageManagerBinding extends ViewDataBinding {
  public final unnamed.EmptyCommonLayoutBinding emptyLayout;
  public final androidx.appcompat.widget.AppCompatTextView highAllSpaceTv;
  public final androidx.constraintlayout.widget.ConstraintLayout highSpaceContentCl;
  public final com.rentetia.moduledevices.weight.SpaceProgressView highProgressView;
  public final androidx.cardview.widget.CardView highProgressCv;
  public final unnamed.SpaceItemBinding gcodeItem;
  public final unnamed.SpaceItemBinding logItem;
  public final unnamed.SpaceItemBinding otherItem;
  public final unnamed.SpaceItemBinding videoItem;
  public final androidx.appcompat.widget.AppCompatTextView highUseSpaceTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView highUseSpaceTv;
  public final androidx.appcompat.widget.AppCompatTextView highCanUseSpaceTv;
  protected unnamed.HighStorageManagerViewModel highSpaceViewModel;

  protected HighStorageManagerBinding(Object bindingComponent, View root, int localFieldCount,
      unnamed.EmptyCommonLayoutBinding view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      androidx.constraintlayout.widget.ConstraintLayout view2,
      com.rentetia.moduledevices.weight.SpaceProgressView view3,
      androidx.cardview.widget.CardView view4,
      unnamed.SpaceItemBinding view5,
      unnamed.SpaceItemBinding view6,
      unnamed.SpaceItemBinding view7,
      unnamed.SpaceItemBinding view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatTextView view11) {
    super(bindingComponent, root, localFieldCount);
    this.emptyLayout = view0;
    this.highAllSpaceTv = view1;
    this.highSpaceContentCl = view2;
    this.highProgressView = view3;
    this.highProgressCv = view4;
    this.gcodeItem = view5;
    this.logItem = view6;
    this.otherItem = view7;
    this.videoItem = view8;
    this.highUseSpaceTitleTv = view9;
    this.highUseSpaceTv = view10;
    this.highCanUseSpaceTv = view11;
  }

  public static HighStorageManagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HighStorageManagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_fragment_high_storage_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HighStorageManagerBinding bind(View view) {
    return new HighSpaceBindingImpl(null, view);
  }


  public abstract void setHighSpaceInfo(unnamed.HighStorageManagerViewModel value);
}
