package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.rentetia.cloudslice.model.bean.CFSIotBean;
import com.rentetia.cloudslice.view.TraysView;

/**
 * Binding for a layout with four rows: top, middle, bottom and footer. Each row has the same view
 * set: a divider, a TraysView, a container ConstraintLayout, a Layer, a panel ConstraintLayout, an
 * icon, a title and a subtitle. The views are final, so they are fixed when the binding is
 * constructed. deviceName and iotBean are the two bound variables, and only the abstract setters
 * below are declared to change them.
 */
public abstract class BoundLayoutBinding extends ViewDataBinding {
  public final View dividerTop;
  public final View dividerMiddle;
  public final View dividerBottom;
  public final View dividerFooter;
  public final TraysView traysTop;
  public final ConstraintLayout topContainer;
  public final Layer topLayer;
  public final ConstraintLayout topPanel;
  public final AppCompatImageView topIcon;
  public final AppCompatTextView topTitle;
  public final AppCompatTextView topSubtitle;
  public final TraysView middleTrays;
  public final ConstraintLayout middleContainer;
  public final Layer middleLayer;
  public final ConstraintLayout middlePanel;
  public final AppCompatImageView middleIcon;
  public final AppCompatTextView middleTitle;
  public final AppCompatTextView middleSubtitle;
  public final TraysView bottomTrays;
  public final ConstraintLayout bottomContainer;
  public final Layer bottomLayer;
  public final ConstraintLayout bottomPanel;
  public final AppCompatImageView bottomIcon;
  public final AppCompatTextView bottomTitle;
  public final AppCompatTextView bottomSubtitle;
  public final TraysView footerTrays;
  public final ConstraintLayout footerContainer;
  public final Layer footerLayer;
  public final ConstraintLayout footerPanel;
  public final AppCompatImageView footerIcon;
  public final AppCompatTextView footerTitle;
  public final AppCompatTextView footerSubtitle;
  public String deviceName;
  public CFSIotBean iotBean;

  /**
   * The view parameters follow the same row order as the fields: the four dividers first, then the
   * top, middle, bottom and footer groups. Each group goes trays, container, layer, panel, icon,
   * title, subtitle. Arguments with matching types are easy to swap, since the compiler cannot
   * catch it. Every view is stored as given, with no null check.
   */
  public BoundLayoutBinding(
      Object bindingComponent,
      View root,
      int localFieldCount,
      View dividerTop,
      View dividerMiddle,
      View dividerBottom,
      View dividerFooter,
      TraysView traysTop,
      ConstraintLayout topContainer,
      Layer topLayer,
      ConstraintLayout topPanel,
      AppCompatImageView topIcon,
      AppCompatTextView topTitle,
      AppCompatTextView topSubtitle,
      TraysView middleTrays,
      ConstraintLayout middleContainer,
      Layer middleLayer,
      ConstraintLayout middlePanel,
      AppCompatImageView middleIcon,
      AppCompatTextView middleTitle,
      AppCompatTextView middleSubtitle,
      TraysView bottomTrays,
      ConstraintLayout bottomContainer,
      Layer bottomLayer,
      ConstraintLayout bottomPanel,
      AppCompatImageView bottomIcon,
      AppCompatTextView bottomTitle,
      AppCompatTextView bottomSubtitle,
      TraysView footerTrays,
      ConstraintLayout footerContainer,
      Layer footerLayer,
      ConstraintLayout footerPanel,
      AppCompatImageView footerIcon,
      AppCompatTextView footerTitle,
      AppCompatTextView footerSubtitle) {
    // bindingComponent, root and localFieldCount go unchanged to ViewDataBinding.
    super(bindingComponent, root, localFieldCount);
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
    this.dividerFooter = dividerFooter;
    this.traysTop = traysTop;
    this.topContainer = topContainer;
    this.topLayer = topLayer;
    this.topPanel = topPanel;
    this.topIcon = topIcon;
    this.topTitle = topTitle;
    this.topSubtitle = topSubtitle;
    this.middleTrays = middleTrays;
    this.middleContainer = middleContainer;
    this.middleLayer = middleLayer;
    this.middlePanel = middlePanel;
    this.middleIcon = middleIcon;
    this.middleTitle = middleTitle;
    this.middleSubtitle = middleSubtitle;
    this.bottomTrays = bottomTrays;
    this.bottomContainer = bottomContainer;
    this.bottomLayer = bottomLayer;
    this.bottomPanel = bottomPanel;
    this.bottomIcon = bottomIcon;
    this.bottomTitle = bottomTitle;
    this.bottomSubtitle = bottomSubtitle;
    this.footerTrays = footerTrays;
    this.footerContainer = footerContainer;
    this.footerLayer = footerLayer;
    this.footerPanel = footerPanel;
    this.footerIcon = footerIcon;
    this.footerTitle = footerTitle;
    this.footerSubtitle = footerSubtitle;
  }

  public abstract void setDeviceName(String deviceName);

  public abstract void setIotBean(CFSIotBean iotBean);
}
