/*
 * Declares the eighteen views of the filament-rack card, plus nine protected fields beside nine
 * abstract setters, one for each variable name. A subclass supplies the logic behind them. That
 * subclass passes each view it finds to the constructor in a fixed order. inflate and bind both
 * return the subclass, so callers only see this type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of RackItemBindingImpl: the views they pass up and the variables they set. */
public abstract class RackItemBinding extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout cfsCl;
  public final com.rentetia.moduledevices.module.print.dialog.CustomMiniRingView customRingView;
  public final androidx.constraintlayout.widget.ConstraintLayout feedCl;
  public final androidx.appcompat.widget.AppCompatImageView feedIv;
  public final androidx.appcompat.widget.AppCompatTextView feedTv;
  public final androidx.appcompat.widget.AppCompatImageView rackEditIv;
  public final androidx.appcompat.widget.AppCompatTextView rackFilamentTv;
  public final com.rentetia.moduledevices.weight.ScrollReplaceTextView hintTv;
  public final android.view.View firstBgView;
  public final androidx.constraintlayout.widget.ConstraintLayout racksCl;
  public final androidx.appcompat.widget.AppCompatImageView racksEditIv;
  public final androidx.appcompat.widget.AppCompatTextView racksTitleTv;
  public final com.rentetia.cloudslice.view.TraysView traysView;
  public final androidx.appcompat.widget.AppCompatTextView filamentsNameTv;
  public final androidx.constraintlayout.widget.ConstraintLayout retreatCl;
  public final androidx.appcompat.widget.AppCompatImageView retreatIv;
  public final androidx.appcompat.widget.AppCompatTextView retreatTv;
  public final android.view.View secondBgView;
  /**
   * Both port fields share the CFSIotPortBean type. The Boolean and Integer fields are boxed, so
   * each can hold null, and any code that reads them must allow for that.
   */
  protected com.rentetia.cloudslice.model.bean.CFSIotPortBean mCfsPort;
  protected com.rentetia.cloudslice.model.bean.CFSIotPortBean mRackPort;
  protected Boolean mRacksVisible;
  protected Boolean mEditable;
  protected Integer mRackCount;
  protected Boolean mHighlight;
  protected Boolean mCompact;
  protected Boolean mSmartRack;
  protected Boolean mChecked;

  /**
   * view0 to view17 fill the fields in declaration order: for example, view7 becomes hintTv and
   * view12 becomes traysView. localFieldCount is passed unchanged to the superclass.
   */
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
    this.cfsCl = view0;
    this.customRingView = view1;
    this.feedCl = view2;
    this.feedIv = view3;
    this.feedTv = view4;
    this.rackEditIv = view5;
    this.rackFilamentTv = view6;
    this.hintTv = view7;
    this.firstBgView = view8;
    this.racksCl = view9;
    this.racksEditIv = view10;
    this.racksTitleTv = view11;
    this.traysView = view12;
    this.filamentsNameTv = view13;
    this.retreatCl = view14;
    this.retreatIv = view15;
    this.retreatTv = view16;
    this.secondBgView = view17;
  }

  public static RackItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RackItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout resource is m_devices_page_cfs_mini. The root is inflated detached and added to
    // parent only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.m_devices_page_cfs_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RackItemBinding bind(View view) {
    // Every call to bind, and so every call to inflate, builds RackItemBindingImpl with a null
    // binding component, whatever the view.
    return new RackItemBindingImpl(null, view);
  }

  /**
   * Each setter takes a boxed value, so null is a legal argument at this level. What a null means
   * is left to the implementing class.
   */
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
