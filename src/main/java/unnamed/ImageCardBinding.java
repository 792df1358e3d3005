/*
 * Holds the views of a model card so a concrete binding can fill them. The constructor receives
 * the card's views and four nested bindings and stores each in a public final field. It then looks
 * up three badge image views by id under the root. There are no inflate helpers or binding
 * variables here, so instances come only from a subclass calling this constructor. Views inside
 * included layouts are reached through headerBinding, footerBinding, actionBinding and
 * dialogBinding, not through fields of this class.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.rentetia.baselibrary.weight.SVGLikeView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

/**
 * Abstract, so the binding logic lives in a subclass; this class only keeps view references.
 */
public abstract class ImageCardBinding extends androidx.databinding.ViewDataBinding {

  public final FrameLayout rootFrame;
  public final View divider;
  public final AppCompatImageView leftIcon;
  /**
   * A ConstraintLayout Layer is a helper, not a container: it applies rotation, scale and
   * translation to the views it references, and those views stay children of the parent
   * ConstraintLayout.
   */
  public final Layer iconLayer;
  public final LinearLayout topRow;
  public final LinearLayout bottomRow;
  public final AppCompatImageView arrowIcon;
  public final FrameLayout coverFrame;
  /**
   * Setting the visibility of a ConstraintLayout Group sets it on every view the Group references,
   * so showing or hiding the badges goes through this one object.
   */
  public final Group badgeGroup;
  public final AppCompatImageView playIcon;
  public final AppCompatImageView likeIcon;
  public final AppCompatImageView shareIcon;
  public final AppCompatImageView commentIcon;
  public final SVGLikeView likeButton;
  public final TextView countText;
  public final AppCompatImageView moreIcon;
  public final AppCompatTextView nameText;
  public final QMUIRoundLinearLayout tagContainer;
  public final AppCompatTextView tagText;
  public final AppCompatImageView vipIcon;
  public final AppCompatTextView descText;
  public final ConstraintLayout contentLayout;
  public final View spacer;
  public final AppCompatTextView priceText;
  public final AppCompatImageView coverIcon;
  public final View overlay;
  public final QMUIRadiusImageView2 coverImage;
  public final AppCompatImageView avatarIcon;
  public final AppCompatTextView avatarName;
  public final AppCompatTextView timeText;
  /**
   * Bindings of included layouts; each exposes its own view fields, and these four are stored like
   * the plain views.
   */
  public final ModelIncludePriceBinding headerBinding;
  public final AppCompatTextView statusText;
  public final AppCompatTextView subtitleText;
  public final ModelViewCutBinding footerBinding;
  public final ModelViewPushBinding actionBinding;
  public final ModelViewRealBinding dialogBinding;
  public final QMUIRoundFrameLayout roundFrame;
  /** Badge views of the model card, found by id under the root. */
  public final AppCompatImageView mModelIvIsCommercial;
  public final AppCompatImageView mModelIvIsExclusive;
  public final AppCompatImageView mModelIvIsAi;

  public ImageCardBinding(Object bindingComponent, View root, int localFieldCount,
      FrameLayout rootFrame, View divider, AppCompatImageView leftIcon,
      Layer iconLayer, LinearLayout topRow, LinearLayout bottomRow,
      AppCompatImageView arrowIcon, FrameLayout coverFrame, Group badgeGroup,
      AppCompatImageView playIcon, AppCompatImageView likeIcon, AppCompatImageView shareIcon,
      AppCompatImageView commentIcon, SVGLikeView likeButton, TextView countText,
      AppCompatImageView moreIcon, AppCompatTextView nameText, QMUIRoundLinearLayout tagContainer,
      AppCompatTextView tagText, AppCompatImageView vipIcon, AppCompatTextView descText,
      ConstraintLayout contentLayout, View spacer, AppCompatTextView priceText,
      AppCompatImageView coverIcon, View overlay, QMUIRadiusImageView2 coverImage,
      AppCompatImageView avatarIcon, AppCompatTextView avatarName, AppCompatTextView timeText,
      ModelIncludePriceBinding headerBinding, AppCompatTextView statusText, AppCompatTextView subtitleText,
      ModelViewCutBinding footerBinding, ModelViewPushBinding actionBinding, ModelViewRealBinding dialogBinding,
      QMUIRoundFrameLayout roundFrame) {
    // localFieldCount tells ViewDataBinding how many observable local fields it must track for
    // this binding.
    super(bindingComponent, root, localFieldCount);
    // Each argument is stored exactly as passed, in parameter order. The fields are final, so a
    // view reference can't be replaced after construction.
    this.rootFrame = rootFrame;
    this.divider = divider;
    this.leftIcon = leftIcon;
    this.iconLayer = iconLayer;
    this.topRow = topRow;
    this.bottomRow = bottomRow;
    this.arrowIcon = arrowIcon;
    this.coverFrame = coverFrame;
    this.badgeGroup = badgeGroup;
    this.playIcon = playIcon;
    this.likeIcon = likeIcon;
    this.shareIcon = shareIcon;
    this.commentIcon = commentIcon;
    this.likeButton = likeButton;
    this.countText = countText;
    this.moreIcon = moreIcon;
    this.nameText = nameText;
    this.tagContainer = tagContainer;
    this.tagText = tagText;
    this.vipIcon = vipIcon;
    this.descText = descText;
    this.contentLayout = contentLayout;
    this.spacer = spacer;
    this.priceText = priceText;
    this.coverIcon = coverIcon;
    this.overlay = overlay;
    this.coverImage = coverImage;
    this.avatarIcon = avatarIcon;
    this.avatarName = avatarName;
    this.timeText = timeText;
    this.headerBinding = headerBinding;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.footerBinding = footerBinding;
    this.actionBinding = actionBinding;
    this.dialogBinding = dialogBinding;
    this.roundFrame = roundFrame;
    // These three are found with findViewById after super has stored the root, instead of being
    // passed in. The search covers the whole subtree under root, included layouts too, and yields
    // null when no view carries the id.
    this.mModelIvIsCommercial = root.findViewById(com.rentetia.modulemodel.R.id.m_model_iv_is_commercial);
    this.mModelIvIsExclusive = root.findViewById(com.rentetia.modulemodel.R.id.m_model_iv_is_exclusive);
    this.mModelIvIsAi = root.findViewById(com.rentetia.modulemodel.R.id.m_model_iv_is_ai);
  }
}
