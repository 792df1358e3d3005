/*
 * Holds the local video row's views as public fields and declares setters for its item, group tag
 * and selectable flag, which VideoDelayItemBinding implements. Seventeen views arrive as
 * constructor arguments in a fixed order, and three more are looked up on the root by id. Every
 * path to an instance, through either inflate or bind, ends in a new VideoDelayItemBinding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of VideoDelayItemBinding: the views they pass up and the variables they set. */
public abstract class BoxLocalVideoItemBinding extends ViewDataBinding {
  /**
   * The fields from bgView to selectCb match the constructor arguments view0 to view16, in order.
   */
  public final android.view.View bgView;
  public final com.qmuiteam.qmui.widget.QMUIRadiusImageView2 coverIv;
  public final android.widget.LinearLayout rootLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout itemGCodeCl;
  public final androidx.appcompat.widget.AppCompatImageView actionIv;
  public final androidx.appcompat.widget.AppCompatTextView nameTv;
  public final androidx.appcompat.widget.AppCompatTextView sizeTv;
  public final androidx.appcompat.widget.AppCompatImageView svgLoadingSvg;
  public final androidx.appcompat.widget.AppCompatTextView dateTv;
  public final androidx.appcompat.widget.AppCompatTextView mediaNameTv;
  public final androidx.appcompat.widget.AppCompatTextView uploadDateTv;
  public final androidx.constraintlayout.widget.Barrier topBarrier;
  public final androidx.appcompat.widget.AppCompatTextView uploadTv;
  public final androidx.appcompat.widget.AppCompatTextView uploadingTv;
  public final android.widget.LinearLayout uploadedLayout;
  public final androidx.appcompat.widget.AppCompatTextView infoTv;
  public final androidx.appcompat.widget.AppCompatCheckBox selectCb;
  public final android.widget.ImageView uploadIv;
  public final android.view.View extraView;
  public final android.widget.TextView uploadCloudTv;
  protected Object mChecked;
  protected java.lang.String mGroupTag;
  protected com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean mItem;
  protected java.lang.Boolean mSelectable;

  protected BoxLocalVideoItemBinding(Object bindingComponent, View root, int localFieldCount,
      android.view.View view0,
      com.qmuiteam.qmui.widget.QMUIRadiusImageView2 view1,
      android.widget.LinearLayout view2,
      androidx.constraintlayout.widget.ConstraintLayout view3,
      androidx.appcompat.widget.AppCompatImageView view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatImageView view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.constraintlayout.widget.Barrier view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.appcompat.widget.AppCompatTextView view13,
      android.widget.LinearLayout view14,
      androidx.appcompat.widget.AppCompatTextView view15,
      androidx.appcompat.widget.AppCompatCheckBox view16) {
    super(bindingComponent, root, localFieldCount);
    // Arguments are assigned by position, so callers must pass the views in exactly this order.
    // Swapping two of the same type still compiles but binds the wrong view.
    this.bgView = view0;
    this.coverIv = view1;
    this.rootLayout = view2;
    this.itemGCodeCl = view3;
    this.actionIv = view4;
    this.nameTv = view5;
    this.sizeTv = view6;
    this.svgLoadingSvg = view7;
    this.dateTv = view8;
    this.mediaNameTv = view9;
    this.uploadDateTv = view10;
    this.topBarrier = view11;
    this.uploadTv = view12;
    this.uploadingTv = view13;
    this.uploadedLayout = view14;
    this.infoTv = view15;
    this.selectCb = view16;
    // These three are not constructor arguments. findViewById searches the root's tree and leaves
    // the field null when the layout has no view with that id.
    this.uploadIv = root.findViewById(R.id.uploadIv);
    this.extraView = root.findViewById(R.id.extraView);
    this.uploadCloudTv = root.findViewById(R.id.uploadCloudTv);
  }

  public static BoxLocalVideoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BoxLocalVideoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates the m_devices_video_delay_item_v3 layout without attaching. When attachToParent is
    // true, the root is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.m_devices_video_delay_item_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BoxLocalVideoItemBinding bind(View view) {
    // A null component is passed instead of the default one, and the result is always the
    // VideoDelayItemBinding subclass, whatever layout the view came from.
    return new VideoDelayItemBinding(null, view);
  }

  /**
   * The three setters are abstract, and how each one updates the views is left to the subclass.
   */
  public abstract void setSelectable(java.lang.Boolean value);

  public abstract void setItem(com.rentetia.moduledevices.module.print.videodelay.viewmodel.VideoDelayInfoBean value);

  public abstract void setGroupTag(java.lang.String value);
}
