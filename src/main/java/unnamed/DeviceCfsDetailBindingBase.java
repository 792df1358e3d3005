/*
 * Holds the views of a filament system detail layout as 50 typed final fields, plus 12 nullable
 * inputs, and leaves the drawing to a subclass. A subclass hands the views to the protected
 * constructor in a fixed order and must implement all 12 abstract setters, which take the unit
 * type, several on/off flags, the rack name, three beans and a humidity level. The views cover
 * four trays, A to D, each with a background, edit icon, refresh icon, name, spool view and
 * filament label. There is also a rack with a background, title, edit icon, spool view, filament
 * label and name row, and the feed, retract, humidity, offline, status and segment areas.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DeviceCfsItemBinding: the views they pass up and the variables they set. */
public abstract class DeviceCfsDetailBindingBase extends ViewDataBinding {
  /**
   * Fields are declared in the same order as constructor arguments view0 to view49, so the n-th
   * field is always the n-th argument. As a result, a tray's parts are scattered through the list
   * rather than grouped by tray.
   */
  public final android.view.View trayABg;
  public final androidx.appcompat.widget.AppCompatImageView trayAEditIv;
  public final android.view.View trayBBg;
  public final androidx.appcompat.widget.AppCompatImageView trayBEditIv;
  /**
   * A Barrier draws nothing itself; it only positions other views inside the ConstraintLayout.
   */
  public final androidx.constraintlayout.widget.Barrier cfsBarrier;
  public final android.view.View trayCBg;
  public final androidx.appcompat.widget.AppCompatImageView trayCEditIv;
  public final androidx.constraintlayout.widget.ConstraintLayout cfsCl;
  public final android.view.View trayDBg;
  public final androidx.appcompat.widget.AppCompatImageView trayDEditIv;
  public final androidx.appcompat.widget.AppCompatTextView offlineTv;
  public final androidx.appcompat.widget.AppCompatImageView offlineIv;
  public final androidx.appcompat.widget.AppCompatImageView autoRefillIv;
  public final androidx.appcompat.widget.AppCompatImageView humidityIv;
  public final androidx.appcompat.widget.AppCompatTextView offlineTitleTv;
  public final androidx.constraintlayout.widget.ConstraintLayout humidityLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout feedLayout;
  public final androidx.appcompat.widget.AppCompatImageView feedIv;
  public final androidx.appcompat.widget.AppCompatTextView feedTv;
  public final androidx.constraintlayout.widget.ConstraintLayout rackNameLayout;
  public final androidx.appcompat.widget.AppCompatImageView filamentTipIv;
  public final androidx.appcompat.widget.AppCompatTextView rackNameTv;
  public final androidx.appcompat.widget.AppCompatImageView trayDRefreshIv;
  public final androidx.appcompat.widget.AppCompatTextView trayDNameTv;
  /**
   * Each tray's spool view is a TraysView, and so is rackView below; trays A to D and the rack
   * share that class.
   */
  public final com.rentetia.cloudslice.view.TraysView trayDView;
  public final androidx.appcompat.widget.AppCompatTextView trayDFilamentTv;
  public final androidx.appcompat.widget.AppCompatTextView offlineTipTv;
  public final com.rentetia.moduledevices.weight.ScrollReplaceTextView statusTv;
  public final androidx.appcompat.widget.AppCompatImageView trayARefreshIv;
  public final androidx.appcompat.widget.AppCompatTextView trayANameTv;
  public final com.rentetia.cloudslice.view.TraysView trayAView;
  public final androidx.appcompat.widget.AppCompatTextView trayAFilamentTv;
  public final android.view.View rackBg;
  public final androidx.constraintlayout.widget.ConstraintLayout rackLayout;
  public final androidx.appcompat.widget.AppCompatImageView rackEditIv;
  public final androidx.appcompat.widget.AppCompatTextView racksTitleTv;
  public final com.rentetia.cloudslice.view.TraysView rackView;
  public final androidx.appcompat.widget.AppCompatTextView rackFilamentTv;
  public final androidx.constraintlayout.widget.ConstraintLayout retreatLayout;
  public final androidx.appcompat.widget.AppCompatImageView retreatIv;
  public final androidx.appcompat.widget.AppCompatTextView retreatTv;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment cfsSegment;
  public final androidx.appcompat.widget.AppCompatImageView trayCRefreshIv;
  public final androidx.appcompat.widget.AppCompatTextView trayCNameTv;
  public final com.rentetia.cloudslice.view.TraysView trayCView;
  public final androidx.appcompat.widget.AppCompatTextView trayCFilamentTv;
  public final androidx.appcompat.widget.AppCompatImageView trayBRefreshIv;
  public final androidx.appcompat.widget.AppCompatTextView trayBNameTv;
  public final com.rentetia.cloudslice.view.TraysView trayBView;
  public final androidx.appcompat.widget.AppCompatTextView trayBFilamentTv;
  /**
   * Inputs for the subclass's drawing. They are protected so a subclass can read and write them
   * directly, and they start out null.
   */
  protected com.rentetia.device.model.CFSType cfsType;
  /**
   * The Boolean and Integer inputs are boxed, so each can be null as well as a value, and a
   * drawing pass must tell null apart from false or 0 instead of unboxing it, which would throw.
   */
  protected Boolean printEnabled;
  protected String rackName;
  protected Boolean connectEnabled;
  protected Boolean feedEnabled;
  protected Boolean racksConnected;
  protected Boolean refreshEnabled;
  protected com.rentetia.cloudslice.model.bean.CFSIotPortBean portBean;
  protected com.rentetia.cloudslice.model.bean.CFSIotResultBean resultBean;
  protected com.rentetia.cloudslice.model.bean.CFSIotBean iotBean;
  protected Integer humidityLevel;
  protected Boolean filamentPresent;

  /**
   * Takes views strictly by position: viewN becomes the N-th field. Many neighbouring arguments
   * share a type; view10 and view14, for example, are both AppCompatTextView. Swapping two such
   * arguments still compiles but wires the wrong view, so offlineTv would then hold the offline
   * title view. localFieldCount is the number of observable fields the subclass watches.
   */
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
    // The base constructor runs first and records the root and the watched field count before any
    // view is stored.
    super(bindingComponent, root, localFieldCount);
    // Plain assignments with no null checks, so a null argument leaves its field null for every
    // later reader.
    this.trayABg = view0;
    this.trayAEditIv = view1;
    this.trayBBg = view2;
    this.trayBEditIv = view3;
    this.cfsBarrier = view4;
    this.trayCBg = view5;
    this.trayCEditIv = view6;
    this.cfsCl = view7;
    this.trayDBg = view8;
    this.trayDEditIv = view9;
    this.offlineTv = view10;
    this.offlineIv = view11;
    this.autoRefillIv = view12;
    this.humidityIv = view13;
    this.offlineTitleTv = view14;
    this.humidityLayout = view15;
    this.feedLayout = view16;
    this.feedIv = view17;
    this.feedTv = view18;
    this.rackNameLayout = view19;
    this.filamentTipIv = view20;
    this.rackNameTv = view21;
    this.trayDRefreshIv = view22;
    this.trayDNameTv = view23;
    this.trayDView = view24;
    this.trayDFilamentTv = view25;
    this.offlineTipTv = view26;
    this.statusTv = view27;
    this.trayARefreshIv = view28;
    this.trayANameTv = view29;
    this.trayAView = view30;
    this.trayAFilamentTv = view31;
    this.rackBg = view32;
    this.rackLayout = view33;
    this.rackEditIv = view34;
    this.racksTitleTv = view35;
    this.rackView = view36;
    this.rackFilamentTv = view37;
    this.retreatLayout = view38;
    this.retreatIv = view39;
    this.retreatTv = view40;
    this.cfsSegment = view41;
    this.trayCRefreshIv = view42;
    this.trayCNameTv = view43;
    this.trayCView = view44;
    this.trayCFilamentTv = view45;
    this.trayBRefreshIv = view46;
    this.trayBNameTv = view47;
    this.trayBView = view48;
    this.trayBFilamentTv = view49;
  }

  /**
   * Every setter is abstract, so each concrete subclass must supply all 12, and what a setter
   * redraws is decided there alone.
   */
  public abstract void setCfsType(com.rentetia.device.model.CFSType value);

  /**
   * The Boolean setters each take null as a third value next to true and false.
   */
  public abstract void setPrintEnabled(Boolean value);

  public abstract void setRackName(String value);

  public abstract void setConnectEnabled(Boolean value);

  public abstract void setFeedEnabled(Boolean value);

  public abstract void setRacksConnected(Boolean value);

  public abstract void setRefreshEnabled(Boolean value);

  /**
   * The three bean setters take separate objects, which a subclass can receive in any order.
   */
  public abstract void setPortBean(com.rentetia.cloudslice.model.bean.CFSIotPortBean value);

  public abstract void setResultBean(com.rentetia.cloudslice.model.bean.CFSIotResultBean value);

  public abstract void setIotBean(com.rentetia.cloudslice.model.bean.CFSIotBean value);

  /**
   * Integer rather than int, so null can be passed, distinct from 0.
   */
  public abstract void setHumidityLevel(Integer value);

  public abstract void setFilamentPresent(Boolean value);
}
