package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DeviceCfsItemBinding: the views they pass up and the variables they set. */
public abstract class DeviceCfsDetailBindingBase extends ViewDataBinding {
  public final android.view.View view15;
  public final androidx.appcompat.widget.AppCompatImageView view25;
  public final android.view.View view16;
  public final androidx.appcompat.widget.AppCompatImageView view32;
  public final androidx.constraintlayout.widget.Barrier cfsBarrier;
  public final android.view.View view17;
  public final androidx.appcompat.widget.AppCompatImageView view39;
  public final androidx.constraintlayout.widget.ConstraintLayout cfsCl;
  public final android.view.View view18;
  public final androidx.appcompat.widget.AppCompatImageView view46;
  public final androidx.appcompat.widget.AppCompatTextView view12;
  public final androidx.appcompat.widget.AppCompatImageView view11;
  public final androidx.appcompat.widget.AppCompatImageView view50;
  public final androidx.appcompat.widget.AppCompatImageView view48;
  public final androidx.appcompat.widget.AppCompatTextView view10;
  public final androidx.constraintlayout.widget.ConstraintLayout view47;
  public final androidx.constraintlayout.widget.ConstraintLayout view53;
  public final androidx.appcompat.widget.AppCompatImageView view54;
  public final androidx.appcompat.widget.AppCompatTextView feedTv;
  public final androidx.constraintlayout.widget.ConstraintLayout view1;
  public final androidx.appcompat.widget.AppCompatImageView filamentTipIv;
  public final androidx.appcompat.widget.AppCompatTextView view2;
  public final androidx.appcompat.widget.AppCompatImageView view41;
  public final androidx.appcompat.widget.AppCompatTextView view40;
  public final com.rentetia.cloudslice.view.TraysView view42;
  public final androidx.appcompat.widget.AppCompatTextView view44;
  public final androidx.appcompat.widget.AppCompatTextView view13;
  public final com.rentetia.moduledevices.weight.ScrollReplaceTextView view52;
  public final androidx.appcompat.widget.AppCompatImageView view20;
  public final androidx.appcompat.widget.AppCompatTextView view19;
  public final com.rentetia.cloudslice.view.TraysView view21;
  public final androidx.appcompat.widget.AppCompatTextView view23;
  public final android.view.View view5;
  public final androidx.constraintlayout.widget.ConstraintLayout view4;
  public final androidx.appcompat.widget.AppCompatImageView view9;
  public final androidx.appcompat.widget.AppCompatTextView racksTitleTv;
  public final com.rentetia.cloudslice.view.TraysView view6;
  public final androidx.appcompat.widget.AppCompatTextView view7;
  public final androidx.constraintlayout.widget.ConstraintLayout view55;
  public final androidx.appcompat.widget.AppCompatImageView view56;
  public final androidx.appcompat.widget.AppCompatTextView retreatTv;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment view3;
  public final androidx.appcompat.widget.AppCompatImageView view34;
  public final androidx.appcompat.widget.AppCompatTextView view33;
  public final com.rentetia.cloudslice.view.TraysView view35;
  public final androidx.appcompat.widget.AppCompatTextView view37;
  public final androidx.appcompat.widget.AppCompatImageView view27;
  public final androidx.appcompat.widget.AppCompatTextView view26;
  public final com.rentetia.cloudslice.view.TraysView view28;
  public final androidx.appcompat.widget.AppCompatTextView view30;

  protected DeviceCfsDetailBindingBase(Object bindingComponent, View root, int localFieldCount,
      android.view.View view0,
      androidx.appcompat.widget.AppCompatImageView view1,
      android.view.View view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      androidx.constraintlayout.widget.Barrier view4,
      android.view.View view5,
      androidx.appcompat.widget.AppCompatImageView view6,
      androidx.constraintlayout.widget.ConstraintLayout view7,
      android.view.View view8,
      androidx.appcompat.widget.AppCompatImageView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatImageView view11,
      androidx.appcompat.widget.AppCompatImageView view12,
      androidx.appcompat.widget.AppCompatImageView view13,
      androidx.appcompat.widget.AppCompatTextView view14,
      androidx.constraintlayout.widget.ConstraintLayout view15,
      androidx.constraintlayout.widget.ConstraintLayout view16,
      androidx.appcompat.widget.AppCompatImageView view17,
      androidx.appcompat.widget.AppCompatTextView view18,
      androidx.constraintlayout.widget.ConstraintLayout view19,
      androidx.appcompat.widget.AppCompatImageView view20,
      androidx.appcompat.widget.AppCompatTextView view21,
      androidx.appcompat.widget.AppCompatImageView view22,
      androidx.appcompat.widget.AppCompatTextView view23,
      com.rentetia.cloudslice.view.TraysView view24,
      androidx.appcompat.widget.AppCompatTextView view25,
      androidx.appcompat.widget.AppCompatTextView view26,
      com.rentetia.moduledevices.weight.ScrollReplaceTextView view27,
      androidx.appcompat.widget.AppCompatImageView view28,
      androidx.appcompat.widget.AppCompatTextView view29,
      com.rentetia.cloudslice.view.TraysView view30,
      androidx.appcompat.widget.AppCompatTextView view31,
      android.view.View view32,
      androidx.constraintlayout.widget.ConstraintLayout view33,
      androidx.appcompat.widget.AppCompatImageView view34,
      androidx.appcompat.widget.AppCompatTextView view35,
      com.rentetia.cloudslice.view.TraysView view36,
      androidx.appcompat.widget.AppCompatTextView view37,
      androidx.constraintlayout.widget.ConstraintLayout view38,
      androidx.appcompat.widget.AppCompatImageView view39,
      androidx.appcompat.widget.AppCompatTextView view40,
      com.rentetia.baselibrary.weight.QMUISmoothTagSegment view41,
      androidx.appcompat.widget.AppCompatImageView view42,
      androidx.appcompat.widget.AppCompatTextView view43,
      com.rentetia.cloudslice.view.TraysView view44,
      androidx.appcompat.widget.AppCompatTextView view45,
      androidx.appcompat.widget.AppCompatImageView view46,
      androidx.appcompat.widget.AppCompatTextView view47,
      com.rentetia.cloudslice.view.TraysView view48,
      androidx.appcompat.widget.AppCompatTextView view49) {
    super(bindingComponent, root, localFieldCount);
    this.view15 = view0;
    this.view25 = view1;
    this.view16 = view2;
    this.view32 = view3;
    this.cfsBarrier = view4;
    this.view17 = view5;
    this.view39 = view6;
    this.cfsCl = view7;
    this.view18 = view8;
    this.view46 = view9;
    this.view12 = view10;
    this.view11 = view11;
    this.view50 = view12;
    this.view48 = view13;
    this.view10 = view14;
    this.view47 = view15;
    this.view53 = view16;
    this.view54 = view17;
    this.feedTv = view18;
    this.view1 = view19;
    this.filamentTipIv = view20;
    this.view2 = view21;
    this.view41 = view22;
    this.view40 = view23;
    this.view42 = view24;
    this.view44 = view25;
    this.view13 = view26;
    this.view52 = view27;
    this.view20 = view28;
    this.view19 = view29;
    this.view21 = view30;
    this.view23 = view31;
    this.view5 = view32;
    this.view4 = view33;
    this.view9 = view34;
    this.racksTitleTv = view35;
    this.view6 = view36;
    this.view7 = view37;
    this.view55 = view38;
    this.view56 = view39;
    this.retreatTv = view40;
    this.view3 = view41;
    this.view34 = view42;
    this.view33 = view43;
    this.view35 = view44;
    this.view37 = view45;
    this.view27 = view46;
    this.view26 = view47;
    this.view28 = view48;
    this.view30 = view49;
  }

  public abstract void setCfsType(com.rentetia.device.model.CFSType value);

  public abstract void setPrintEnabled(Boolean value);

  public abstract void setRackName(String value);

  public abstract void setConnectEnabled(Boolean value);

  public abstract void setFeedEnabled(Boolean value);

  public abstract void setRacksConnected(Boolean value);

  public abstract void setRefreshEnabled(Boolean value);

  public abstract void setPortBean(com.rentetia.cloudslice.model.bean.CFSIotPortBean value);

  public abstract void setResultBean(com.rentetia.cloudslice.model.bean.CFSIotResultBean value);

  public abstract void setIotBean(com.rentetia.cloudslice.model.bean.CFSIotBean value);

  public abstract void setHumidityLevel(Integer value);

  public abstract void setFilamentPresent(Boolean value);
}
