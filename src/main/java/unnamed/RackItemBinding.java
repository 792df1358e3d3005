package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of RackItemBindingImpl: the views they pass up and the variables they set. */
public abstract class RackItemBinding extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout feedCl;
  public final com.rentetia.moduledevices.module.print.dialog.CustomMiniRingView feedIv;
  public final androidx.constraintlayout.widget.ConstraintLayout rackEditIv;
  public final androidx.appcompat.widget.AppCompatImageView rackFilamentTv;
  public final androidx.appcompat.widget.AppCompatTextView hintTv;
  public final androidx.appcompat.widget.AppCompatImageView firstBgView;
  public final androidx.appcompat.widget.AppCompatTextView racksEditIv;
  public final com.rentetia.moduledevices.weight.ScrollReplaceTextView traysView;
  public final android.view.View filamentsNameTv;
  public final androidx.constraintlayout.widget.ConstraintLayout retreatCl;
  public final androidx.appcompat.widget.AppCompatImageView retreatIv;
  public final androidx.appcompat.widget.AppCompatTextView secondBgView;
  public final com.rentetia.cloudslice.view.TraysView view2;
  public final androidx.appcompat.widget.AppCompatTextView view3;
  public final androidx.constraintlayout.widget.ConstraintLayout view13;
  public final androidx.appcompat.widget.AppCompatImageView view14;
  public final androidx.appcompat.widget.AppCompatTextView view20;
  public final android.view.View view6;
  protected com.rentetia.cloudslice.model.bean.CFSIotPortBean mCfsPort;
  protected com.rentetia.cloudslice.model.bean.CFSIotPortBean mRackPort;
  protected Boolean mRacksVisible;
  protected Boolean mEditable;
  protected Integer mRackCount;
  protected Boolean mHighlight;
  protected Boolean mCompact;
  protected Boolean mSmartRack;
  protected Boolean mChecked;

  protected RackItemBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      com.rentetia.moduledevices.module.print.dialog.CustomMiniRingView view1,
      androidx.constraintlayout.widget.ConstraintLayout view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.appcompat.widget.AppCompatImageView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      com.rentetia.moduledevices.weight.ScrollReplaceTextView view7,
      android.view.View view8,
      androidx.constraintlayout.widget.ConstraintLayout view9,
      androidx.appcompat.widget.AppCompatImageView view10,
      androidx.appcompat.widget.AppCompatTextView view11,
      com.rentetia.cloudslice.view.TraysView view12,
      androidx.appcompat.widget.AppCompatTextView view13,
      androidx.constraintlayout.widget.ConstraintLayout view14,
      androidx.appcompat.widget.AppCompatImageView view15,
      androidx.appcompat.widget.AppCompatTextView view16,
      android.view.View view17) {
    super(bindingComponent, root, localFieldCount);
    this.feedCl = view0;
    this.feedIv = view1;
    this.rackEditIv = view2;
    this.rackFilamentTv = view3;
    this.hintTv = view4;
    this.firstBgView = view5;
    this.racksEditIv = view6;
    this.traysView = view7;
    this.filamentsNameTv = view8;
    this.retreatCl = view9;
    this.retreatIv = view10;
    this.secondBgView = view11;
    this.view2 = view12;
    this.view3 = view13;
    this.view13 = view14;
    this.view14 = view15;
    this.view20 = view16;
    this.view6 = view17;
  }

  public static RackItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RackItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_page_cfs_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RackItemBinding bind(View view) {
    return new RackItemBindingImpl(null, view);
  }

  public abstract void setEditable(Boolean value);

  public abstract void setSmartRack(Boolean value);

  public abstract void setRacksVisible(Boolean value);

  public abstract void setCompact(Boolean value);

  public abstract void setChecked(Boolean value);

  public abstract void setCfsPort(com.rentetia.cloudslice.model.bean.CFSIotPortBean value);

  public abstract void setRackCount(Integer value);

  public abstract void setRackPort(com.rentetia.cloudslice.model.bean.CFSIotPortBean value);

  public abstract void setHighlight(Boolean value);
}
