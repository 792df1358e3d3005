/*
 * Holds the views of a layout with four stacked sections, plus two bindable values: a device name
 * and a CFSIotBean. Each section has the same shape: a TraysView, a container, a Layer, a panel,
 * an icon, a title and a subtitle. The constructor hands the binding component, root view and
 * local field count to ViewDataBinding, then stores each view once. The view fields are final.
 * deviceName and iotBean stay mutable and have abstract setters that a concrete subclass must
 * implement.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.cloudslice.model.bean.CFSIotBean;
import com.rentetia.cloudslice.view.TraysView;

public abstract class BoundLayoutBinding extends ViewDataBinding {
  /**
   * The four dividers are named for the same top, middle, bottom and footer positions that the
   * section layers use.
   */
  public final View dividerTop;
  public final View dividerMiddle;
  public final View dividerBottom;
  public final View dividerFooter;
  /**
   * Fields for section A, tied to the top layer and panel; sections B, C and D repeat this shape
   * with the middle, bottom and footer layer and panel.
   */
  public final TraysView traysA;
  public final ConstraintLayout aContainer;
  public final Layer topLayer;
  public final ConstraintLayout topPanel;
  public final AppCompatImageView ivIconA;
  public final AppCompatTextView titleA;
  public final AppCompatTextView subTitleA;
  public final TraysView traysB;
  public final ConstraintLayout bContainer;
  public final Layer middleLayer;
  public final ConstraintLayout middlePanel;
  public final AppCompatImageView ivIconB;
  public final AppCompatTextView titleB;
  public final AppCompatTextView subTitleB;
  public final TraysView traysC;
  public final ConstraintLayout cContainer;
  public final Layer bottomLayer;
  public final ConstraintLayout bottomPanel;
  public final AppCompatImageView ivIconC;
  public final AppCompatTextView titleC;
  public final AppCompatTextView subTitleC;
  public final TraysView traysD;
  public final ConstraintLayout dContainer;
  public final Layer footerLayer;
  public final ConstraintLayout footerPanel;
  public final AppCompatImageView ivIconD;
  public final AppCompatTextView titleD;
  public final AppCompatTextView subTitleD;
  /**
   * The constructor does not set these bound values, so they stay null until a setter or a caller
   * assigns them.
   */
  public String deviceName;
  public CFSIotBean iotBean;

  /**
   * Callers must pass arguments in this exact order, because each one is stored by position. The
   * three ViewDataBinding arguments come first, then the four dividers, then seven views per
   * section from A to D.
   */
  public BoundLayoutBinding(
      Object bindingComponent,
      View root,
      int localFieldCount,
      View dividerTop,
      View dividerMiddle,
      View dividerBottom,
      View dividerFooter,
      TraysView traysA,
      ConstraintLayout aContainer,
      Layer topLayer,
      ConstraintLayout topPanel,
      AppCompatImageView ivIconA,
      AppCompatTextView titleA,
      AppCompatTextView subTitleA,
      TraysView traysB,
      ConstraintLayout bContainer,
      Layer middleLayer,
      ConstraintLayout middlePanel,
      AppCompatImageView ivIconB,
      AppCompatTextView titleB,
      AppCompatTextView subTitleB,
      TraysView traysC,
      ConstraintLayout cContainer,
      Layer bottomLayer,
      ConstraintLayout bottomPanel,
      AppCompatImageView ivIconC,
      AppCompatTextView titleC,
      AppCompatTextView subTitleC,
      TraysView traysD,
      ConstraintLayout dContainer,
      Layer footerLayer,
      ConstraintLayout footerPanel,
      AppCompatImageView ivIconD,
      AppCompatTextView titleD,
      AppCompatTextView subTitleD) {
    // The base binding has to be built first; it gets the root view and the number of observable
    // local fields.
    super(bindingComponent, root, localFieldCount);
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
    this.dividerFooter = dividerFooter;
    this.traysA = traysA;
    this.aContainer = aContainer;
    this.topLayer = topLayer;
    this.topPanel = topPanel;
    this.ivIconA = ivIconA;
    this.titleA = titleA;
    this.subTitleA = subTitleA;
    this.traysB = traysB;
    this.bContainer = bContainer;
    this.middleLayer = middleLayer;
    this.middlePanel = middlePanel;
    this.ivIconB = ivIconB;
    this.titleB = titleB;
    this.subTitleB = subTitleB;
    this.traysC = traysC;
    this.cContainer = cContainer;
    this.bottomLayer = bottomLayer;
    this.bottomPanel = bottomPanel;
    this.ivIconC = ivIconC;
    this.titleC = titleC;
    this.subTitleC = subTitleC;
    this.traysD = traysD;
    this.dContainer = dContainer;
    this.footerLayer = footerLayer;
    this.footerPanel = footerPanel;
    this.ivIconD = ivIconD;
    this.titleD = titleD;
    this.subTitleD = subTitleD;
  }

  /**
   * Abstract, so the concrete binding defines what assigning a device name does.
   */
  public abstract void setDeviceName(String deviceName);

  /**
   * Abstract as well; the concrete binding decides how a new bean is handled.
   */
  public abstract void setIotBean(CFSIotBean iotBean);
}
