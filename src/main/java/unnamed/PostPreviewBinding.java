/*
 * Holds typed, non-null references to the views of a layout: sixteen text views, six image views,
 * three ConstraintLayout containers, plain views, constraint helpers (two Layers, a Barrier, two
 * Guidelines), a HorizontalScrollView, custom widgets for likes, user level, an image grid, two
 * bundle views and a cover video, and two nested binding objects. The abstract class only stores
 * what its constructor receives.
 */
package unnamed;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.weight.SVGLikeView;
import com.rentetia.baselibrary.weight.UserLevelView;
import com.rentetia.m.group.helper.GridView;
import com.rentetia.m.group.module.publish.PostBundleView;
import com.rentetia.video.view.CoverVideoView;

public abstract class PostPreviewBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout componentPostAuditDelete;

  /**
   * A Layer groups other views so they can be transformed or given a background together; it is a
   * helper, not a content view.
   */
  @NonNull
  public final Layer layerHeader;

  @NonNull
  public final Layer layerFooter;

  @NonNull
  public final Space spacer;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView nameText;

  /**
   * A Barrier positions views against the farthest edge of the views it references and draws
   * nothing itself.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final GridView imageGrid;

  /**
   * A nested binding object, not a View; the included layout's views are reached through its own
   * fields.
   */
  @NonNull
  public final GroupLinkHelpBinding2 modelRecycler;

  @NonNull
  public final AppCompatImageView moreImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final AppCompatImageView closeImage;

  @NonNull
  public final UserLevelView userLevel;

  @NonNull
  public final AppCompatTextView commentCount;

  @NonNull
  public final AppCompatImageView shareImage;

  @NonNull
  public final SVGLikeView likeButton;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatImageView playImage;

  @NonNull
  public final AppCompatTextView followText;

  @NonNull
  public final View touchArea;

  @NonNull
  public final View highlightView;

  /**
   * Guidelines are invisible anchors for constraints and draw nothing.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  /**
   * The constructor takes secondBundle before firstBundle; both are PostBundleView, so swapping
   * the two arguments compiles silently but binds each field to the other view.
   */
  @NonNull
  public final PostBundleView secondBundle;

  @NonNull
  public final PostBundleView firstBundle;

  @NonNull
  public final AppCompatTextView locationText;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final AppCompatTextView shareText;

  /**
   * A HorizontalScrollView hosts a single direct child, so tag views go inside that child.
   */
  @NonNull
  public final HorizontalScrollView tagScroll;

  @NonNull
  public final AppCompatTextView replyText;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatTextView voteText;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView viewText;

  @NonNull
  public final AppCompatTextView dateText;

  /**
   * Typed as the concrete Impl class rather than an abstract binding, unlike modelRecycler.
   */
  @NonNull
  public final ECsItemPrintFileShowLayoutBindingImpl printFileShowLayout;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final CoverVideoView coverVideo;

  @NonNull
  public final ConstraintLayout printFileLayout;

  /**
   * Each of the 45 parameters after the first three is stored in the field of the same name, but
   * their order differs from the field declaration order and many share a type, AppCompatTextView
   * alone sixteen times, so swapping two arguments of one type still compiles yet binds the wrong
   * views; callers must match this exact order.
   */
  public PostPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, Layer layerHeader, Space spacer, AppCompatImageView avatarImage,
      AppCompatTextView countText, AppCompatTextView nameText, AppCompatImageView moreImage,
      AppCompatTextView timeText, ConstraintLayout componentPostAuditDelete, Layer layerFooter,
      AppCompatTextView titleText, Barrier barrier, GridView imageGrid,
      GroupLinkHelpBinding2 modelRecycler, AppCompatImageView badgeImage,
      AppCompatImageView closeImage, UserLevelView userLevel, View touchArea,
      AppCompatTextView contentText, SVGLikeView likeButton, AppCompatTextView commentCount,
      AppCompatImageView shareImage, View highlightView, View footerDivider,
      Guideline startGuideline, Guideline endGuideline, PostBundleView secondBundle,
      PostBundleView firstBundle, View separator, HorizontalScrollView tagScroll,
      AppCompatTextView statusText, AppCompatTextView followText, AppCompatTextView locationText,
      AppCompatTextView shareText, AppCompatTextView replyText, AppCompatTextView priceText,
      AppCompatTextView voteText, AppCompatTextView viewText, ConstraintLayout bottomContainer,
      CoverVideoView coverVideo, ConstraintLayout printFileLayout, ECsItemPrintFileShowLayoutBindingImpl printFileShowLayout,
      AppCompatTextView dateText, AppCompatTextView hintText, AppCompatImageView playImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.layerHeader = layerHeader;
    this.spacer = spacer;
    this.avatarImage = avatarImage;
    this.countText = countText;
    this.nameText = nameText;
    this.moreImage = moreImage;
    this.timeText = timeText;
    this.componentPostAuditDelete = componentPostAuditDelete;
    this.layerFooter = layerFooter;
    this.titleText = titleText;
    this.barrier = barrier;
    this.imageGrid = imageGrid;
    this.modelRecycler = modelRecycler;
    this.badgeImage = badgeImage;
    this.closeImage = closeImage;
    this.userLevel = userLevel;
    this.touchArea = touchArea;
    this.contentText = contentText;
    this.likeButton = likeButton;
    this.commentCount = commentCount;
    this.shareImage = shareImage;
    this.highlightView = highlightView;
    this.footerDivider = footerDivider;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.secondBundle = secondBundle;
    this.firstBundle = firstBundle;
    this.separator = separator;
    this.tagScroll = tagScroll;
    this.statusText = statusText;
    this.followText = followText;
    this.locationText = locationText;
    this.shareText = shareText;
    this.replyText = replyText;
    this.priceText = priceText;
    this.voteText = voteText;
    this.viewText = viewText;
    this.bottomContainer = bottomContainer;
    this.coverVideo = coverVideo;
    this.printFileLayout = printFileLayout;
    this.printFileShowLayout = printFileShowLayout;
    this.dateText = dateText;
    this.hintText = hintText;
    this.playImage = playImage;
  }
}
