/*
 * Declares the views and variables of the filament selection page (layout
 * m_devices_page_filaments_selection) and leaves it to a subclass to apply the variables to the
 * views. inflate builds the view tree without attaching it and adds it to parent on request. bind
 * wraps it in a CfsFilamentSelectionBinding, which passes the 29 views up through the constructor.
 * The seven variables live in protected fields here: the getters read them, and the abstract
 * setters, written in the subclass, are how callers change them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of CfsFilamentSelectionBinding: the views they pass up and the variables they set. */
public abstract class FilamentsPageBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor from the matching parameter.
   */
  public final androidx.constraintlayout.widget.Barrier barrier;
  public final androidx.constraintlayout.widget.ConstraintLayout warningLayout;
  public final androidx.appcompat.widget.AppCompatImageView helpIcon;
  public final androidx.appcompat.widget.AppCompatTextView tipTv;
  public final android.widget.FrameLayout filamentsParsingCl;
  public final androidx.appcompat.widget.AppCompatImageView filamentsParsingIv;
  public final androidx.appcompat.widget.AppCompatTextView parseErrorTv;
  public final androidx.appcompat.widget.AppCompatTextView parsingTv;
  public final androidx.appcompat.widget.AppCompatImageView fsDeviceTimeIv;
  public final androidx.appcompat.widget.AppCompatTextView gCodeFilamentTv;
  public final androidx.appcompat.widget.AppCompatImageView fsGCodeFilamentIv;
  public final com.qmuiteam.qmui.widget.QMUIRadiusImageView2 thumbnailImage;
  public final androidx.appcompat.widget.AppCompatTextView gCodeNameTv;
  public final androidx.appcompat.widget.AppCompatTextView printTimeTv;
  public final androidx.appcompat.widget.AppCompatTextView subtitleText;
  public final androidx.appcompat.widget.AppCompatImageView openCfsIv;
  public final androidx.constraintlayout.helper.widget.Layer pickToggle;
  public final androidx.appcompat.widget.AppCompatTextView titleText;
  public final androidx.constraintlayout.widget.ConstraintLayout filamentsCl;
  public final androidx.appcompat.widget.AppCompatImageView printAdjustmentIv;
  public final androidx.constraintlayout.helper.widget.Layer selfTestToggle;
  public final androidx.appcompat.widget.AppCompatTextView printAdjustmentTv;
  public final androidx.appcompat.widget.AppCompatTextView retryButton;
  public final androidx.appcompat.widget.AppCompatTextView actionButton;
  public final androidx.appcompat.widget.AppCompatImageView mDevicesImageview2;
  public final androidx.appcompat.widget.AppCompatTextView fsHintTv;
  public final androidx.appcompat.widget.AppCompatImageView notPickIv;
  public final androidx.constraintlayout.widget.ConstraintLayout parseStateCl;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  /**
   * The variable fields start null and stay null until the subclass's setter stores a value. Each
   * getter returns the field as it stands, so a getter called before its setter gives null.
   */
  protected com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean mGCodeInfo;
  protected com.rentetia.device.model.CFSType mCfsType;
  /**
   * This is a boxed Boolean, so it can be null as well as true or false, and a caller unboxing
   * getWithSelfTest must check for null first.
   */
  protected java.lang.Boolean mWithSelfTest;
  protected com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState mPageState;
  protected com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.GCodeParseState mParseState;
  protected java.lang.String mParsingText;
  protected java.lang.String mWarningText;

  /**
   * Views arrive in the order their fields are declared, from view0 for barrier to view28 for
   * recyclerView. A subclass that swaps two parameters of the same type would put each view in the
   * other's field without any error.
   */
  protected FilamentsPageBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.Barrier view0,
      androidx.constraintlayout.widget.ConstraintLayout view1,
      androidx.appcompat.widget.AppCompatImageView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      android.widget.FrameLayout view4,
      androidx.appcompat.widget.AppCompatImageView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      androidx.appcompat.widget.AppCompatImageView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatImageView view10,
      com.qmuiteam.qmui.widget.QMUIRadiusImageView2 view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.appcompat.widget.AppCompatTextView view13,
      androidx.appcompat.widget.AppCompatTextView view14,
      androidx.appcompat.widget.AppCompatImageView view15,
      androidx.constraintlayout.helper.widget.Layer view16,
      androidx.appcompat.widget.AppCompatTextView view17,
      androidx.constraintlayout.widget.ConstraintLayout view18,
      androidx.appcompat.widget.AppCompatImageView view19,
      androidx.constraintlayout.helper.widget.Layer view20,
      androidx.appcompat.widget.AppCompatTextView view21,
      androidx.appcompat.widget.AppCompatTextView view22,
      androidx.appcompat.widget.AppCompatTextView view23,
      androidx.appcompat.widget.AppCompatImageView view24,
      androidx.appcompat.widget.AppCompatTextView view25,
      androidx.appcompat.widget.AppCompatImageView view26,
      androidx.constraintlayout.widget.ConstraintLayout view27,
      androidx.recyclerview.widget.RecyclerView view28) {
    // localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it;
    // the subclass chooses the number.
    super(bindingComponent, root, localFieldCount);
    this.barrier = view0;
    this.warningLayout = view1;
    this.helpIcon = view2;
    this.tipTv = view3;
    this.filamentsParsingCl = view4;
    this.filamentsParsingIv = view5;
    this.parseErrorTv = view6;
    this.parsingTv = view7;
    this.fsDeviceTimeIv = view8;
    this.gCodeFilamentTv = view9;
    this.fsGCodeFilamentIv = view10;
    this.thumbnailImage = view11;
    this.gCodeNameTv = view12;
    this.printTimeTv = view13;
    this.subtitleText = view14;
    this.openCfsIv = view15;
    this.pickToggle = view16;
    this.titleText = view17;
    this.filamentsCl = view18;
    this.printAdjustmentIv = view19;
    this.selfTestToggle = view20;
    this.printAdjustmentTv = view21;
    this.retryButton = view22;
    this.actionButton = view23;
    this.mDevicesImageview2 = view24;
    this.fsHintTv = view25;
    this.notPickIv = view26;
    this.parseStateCl = view27;
    this.recyclerView = view28;
  }

  public static FilamentsPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FilamentsPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then adding by hand keeps root as the layout's own
    // root view, which bind needs. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.m_devices_page_filaments_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FilamentsPageBinding bind(View view) {
    // This is the only concrete binding created here. It gets a null binding component, not the
    // default component the other bindings in this package take.
    return new CfsFilamentSelectionBinding(null, view);
  }

  /**
   * The getters only read; none of them triggers a rebind.
   */
  public com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean getGCodeInfo() {
    return mGCodeInfo;
  }

  public com.rentetia.device.model.CFSType getCfsType() {
    return mCfsType;
  }

  public java.lang.Boolean getWithSelfTest() {
    return mWithSelfTest;
  }

  public com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState getPageState() {
    return mPageState;
  }

  public com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.GCodeParseState getParseState() {
    return mParseState;
  }

  /**
   * The parsing and warning texts are plain Strings, so the text itself is passed, or null.
   */
  public java.lang.String getParsingText() {
    return mParsingText;
  }

  public java.lang.String getWarningText() {
    return mWarningText;
  }

  /**
   * The setters are left to the subclass, which stores the value in the field above and decides
   * whether to rebind. Nothing here fixes the order in which callers set them.
   */
  public abstract void setCfsType(com.rentetia.device.model.CFSType value);

  public abstract void setWarningText(java.lang.String value);

  public abstract void setGCodeInfo(com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean value);

  /**
   * PageState and GCodeParseState are types nested in FilamentsSelectionPage, and their values are
   * not checked here.
   */
  public abstract void setPageState(com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.PageState value);

  public abstract void setParseState(com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage.GCodeParseState value);

  public abstract void setParsingText(java.lang.String value);

  public abstract void setWithSelfTest(java.lang.Boolean value);
}
