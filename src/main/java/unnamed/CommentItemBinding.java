/*
 * Abstract data-binding base for a comment item layout. A concrete subclass passes in the layout's
 * views and four bindings of nested layouts, and the constructor stores them in final fields. It
 * then looks up seven more model-card views by id anywhere under the root, so callers can reach
 * views of nested layouts directly from this binding. Every field is set once, during
 * construction.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.weight.SVGLikeView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;

public abstract class CommentItemBinding extends ViewDataBinding {
  public final AppCompatTextView tvCountOne;

  public final AppCompatTextView tvCountThree;

  public final AppCompatTextView tvCountTwo;

  public final AppCompatTextView tvFooterOne;

  public final AppCompatTextView tvFooterTwo;

  public final AppCompatTextView tvHeadline;

  public final AppCompatTextView tvLabel;

  public final AppCompatTextView tvSubline;

  public final ConstraintLayout clContent;

  public final CardView cvCard;

  public final FrameLayout flContainer;

  /**
   * A ConstraintLayout Group changes the visibility of all the views it references together, so
   * showing or hiding the badge goes through this one view.
   */
  public final Group groupBadge;

  public final AppCompatImageView ivBadge;

  public final AppCompatImageView ivCover;

  public final AppCompatImageView ivIconEight;

  public final AppCompatImageView ivIconFive;

  public final AppCompatImageView ivIconFour;

  public final AppCompatImageView ivIconNine;

  public final AppCompatImageView ivIconOne;

  public final AppCompatImageView ivIconSeven;

  public final AppCompatImageView ivIconSix;

  public final AppCompatImageView ivIconThree;

  public final AppCompatImageView ivIconTwo;

  public final LinearLayout llActions;

  public final LinearLayout llBottom;

  public final QMUIRoundFrameLayout rfvRound;

  public final SVGLikeView svgLikeView;

  public final View viewDivider;

  public final View viewOverlay;

  /**
   * Bindings of nested layouts passed in by the subclass and kept here so that their views can be
   * reached through this binding.
   */
  public final CommentCardBinding cardBinding;

  public final CommentActionBinding actionBinding;

  public final CommentStatusBinding statusBinding;

  public final CommentContentBinding contentBinding;

  /** Views of the model card found by id under the root. */
  public final AppCompatImageView mModelModelThumbnailIv;

  public final AppCompatImageView lockIv;

  public final AppCompatImageView mModelIvIsCommercial;

  public final AppCompatImageView mModelIvIsCash;

  public final AppCompatImageView mModelIvIsExclusive;

  public final AppCompatImageView mModelIvIsAi;

  public final FrameLayout adultContentFl;

  /**
   * The parameter order does not follow the field declaration order. Subclasses must pass each
   * view in exactly this position, because several neighbouring parameters share a type and a swap
   * would still compile.
   */
  public CommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, LinearLayout llBottom, View viewDivider, AppCompatImageView ivCover,
      LinearLayout llActions, ConstraintLayout clContent, Group groupBadge,
      AppCompatImageView ivIconOne, AppCompatImageView ivIconTwo, AppCompatTextView tvCountOne,
      AppCompatImageView ivIconThree, AppCompatImageView ivIconFour,
      AppCompatImageView ivIconFive, AppCompatImageView ivIconSix, SVGLikeView svgLikeView,
      AppCompatTextView tvCountTwo, AppCompatTextView tvCountThree,
      AppCompatImageView ivIconSeven, AppCompatImageView ivIconEight,
      AppCompatImageView ivIconNine, AppCompatTextView tvLabel, CardView cvCard, View viewOverlay,
      AppCompatImageView ivBadge, AppCompatTextView tvHeadline, AppCompatTextView tvSubline,
      CommentContentBinding contentBinding, AppCompatTextView tvFooterOne,
      AppCompatTextView tvFooterTwo, CommentCardBinding cardBinding,
      CommentActionBinding actionBinding, CommentStatusBinding statusBinding,
      QMUIRoundFrameLayout rfvRound) {
    // The base constructor must run before any field assignment. The local field count tells the
    // base class how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.llBottom = llBottom;
    this.viewDivider = viewDivider;
    this.ivCover = ivCover;
    this.llActions = llActions;
    this.clContent = clContent;
    this.groupBadge = groupBadge;
    this.ivIconOne = ivIconOne;
    this.ivIconTwo = ivIconTwo;
    this.tvCountOne = tvCountOne;
    this.ivIconThree = ivIconThree;
    this.ivIconFour = ivIconFour;
    this.ivIconFive = ivIconFive;
    this.ivIconSix = ivIconSix;
    this.svgLikeView = svgLikeView;
    this.tvCountTwo = tvCountTwo;
    this.tvCountThree = tvCountThree;
    this.ivIconSeven = ivIconSeven;
    this.ivIconEight = ivIconEight;
    this.ivIconNine = ivIconNine;
    this.tvLabel = tvLabel;
    this.cvCard = cvCard;
    this.viewOverlay = viewOverlay;
    this.ivBadge = ivBadge;
    this.tvHeadline = tvHeadline;
    this.tvSubline = tvSubline;
    this.contentBinding = contentBinding;
    this.tvFooterOne = tvFooterOne;
    this.tvFooterTwo = tvFooterTwo;
    this.cardBinding = cardBinding;
    this.actionBinding = actionBinding;
    this.statusBinding = statusBinding;
    this.rfvRound = rfvRound;
    // findViewById searches the whole view tree under the root and returns null when the id is
    // absent, so any of these seven fields can be null for a layout that lacks the view. The ids
    // come from the model module's R class, not the comment layout's own.
    this.mModelModelThumbnailIv = _root.findViewById(com.rentetia.modulemodel.R.id.m_model_modelThumbnailIv);
    this.lockIv = _root.findViewById(com.rentetia.modulemodel.R.id.lockIv);
    this.mModelIvIsCommercial = _root.findViewById(com.rentetia.modulemodel.R.id.m_model_iv_is_commercial);
    this.mModelIvIsCash = _root.findViewById(com.rentetia.modulemodel.R.id.m_model_iv_is_cash);
    this.mModelIvIsExclusive = _root.findViewById(com.rentetia.modulemodel.R.id.m_model_iv_is_exclusive);
    this.mModelIvIsAi = _root.findViewById(com.rentetia.modulemodel.R.id.m_model_iv_is_ai);
    this.adultContentFl = _root.findViewById(com.rentetia.modulemodel.R.id.adultContentFl);
  }
}
