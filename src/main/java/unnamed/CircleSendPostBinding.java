/*
 * Holds typed references to the views of R.layout.m_group_activity_circle_send_post, so screen
 * code can reach them directly. A generated subclass finds the views and passes them to the
 * constructor. The constructor hands the component, root and local field count to ViewDataBinding,
 * then stores each view in a final field. The static inflate methods build the whole hierarchy and
 * return the binding without attaching its root anywhere.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.modulecomment.weight.CursorEditTextView;
import com.rentetia.baselibrary.weight.dray.ImageDrayRecycleView;
import com.rentetia.m.group.R;
import com.rentetia.m.group.module.publish.PostBundleView;

public abstract class CircleSendPostBinding extends ViewDataBinding {
   /**
    * Every view field is final and set exactly once by the constructor, so a reference read from
    * the binding keeps pointing at the same view for the binding's whole lifetime.
    */
   public final FrameLayout flCover;
   public final AppCompatImageView ivBack;
   public final AppCompatTextView tvTitle;
   public final ConstraintLayout clTitleBar;
   public final AppCompatImageView ivClose;
   public final ConstraintLayout clContent;
   public final AppCompatTextView tvCommunity;
   public final AppCompatTextView tvPublish;
   /**
    * rvImages and rvTags are plain RecyclerViews with no adapter or layout manager set here;
    * whoever drives the screen must attach both before either list shows anything.
    */
   public final RecyclerView rvImages;
   public final FrameLayout flImageContainer;
   /**
    * A custom view type from the base library; this class only keeps the reference and configures
    * nothing on it.
    */
   public final ImageDrayRecycleView imageDrayRecycleView;
   public final AppCompatImageView ivAdd;
   public final AppCompatTextView tvTopicOne;
   public final AppCompatTextView tvTopicTwo;
   public final AppCompatTextView tvTopicThree;
   public final FrameLayout flBottom;
   public final AppCompatImageView ivVideo;
   public final ConstraintLayout clVideo;
   public final RecyclerView rvTags;
   public final AppCompatTextView tvCount;
   public final AppCompatTextView tvHint;
   public final View dividerTop;
   public final View dividerBottom;
   public final AppCompatImageView ivArrow;
   public final ConstraintLayout clBundle;
   public final AppCompatTextView tvBundleTitle;
   public final AppCompatImageView ivBundleArrow;
   public final AppCompatTextView tvBundleHint;
   public final ConstraintLayout clModelType;
   public final PostBundleView postBundleView;
   public final View bundleDivider;
   public final AppCompatTextView tvModelType;
   public final ConstraintLayout clThumb;
   public final AppCompatImageView ivThumbArrow;
   public final AppCompatTextView tvThumb;
   public final ConstraintLayout clLocation;
   public final AppCompatImageView ivLocationArrow;
   public final AppCompatTextView tvLocation;
   /**
    * A CursorEditTextView from the comment module; its text and listeners are set by screen code,
    * not by this binding.
    */
   public final CursorEditTextView etContent;
   public final ConstraintLayout clContainerA;
   public final ConstraintLayout clContainerB;
   public final NestedScrollView scrollView;
   public final AppCompatTextView tvSubmit;
   public final Space spaceBottom;
   public final ConstraintLayout clFooter;
   public final AppCompatTextView tvFooter;
   public final FrameLayout flFooterContainer;
   /**
    * A nested binding object rather than a view, so the views it holds are reached through
    * titleBarBinding and not as fields of this class.
    */
   public final CommonTitleBarBinding titleBarBinding;

   /**
    * The generated subclass must pass the arguments in exactly this order. Many parameters share a
    * type, so swapping two of the same type would still compile but bind the wrong view. Keep this
    * list and the subclass call in step when adding or removing a view.
    */
   public CircleSendPostBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      FrameLayout flCover,
      AppCompatImageView ivBack,
      AppCompatTextView tvTitle,
      ConstraintLayout clTitleBar,
      AppCompatImageView ivClose,
      ConstraintLayout clContent,
      AppCompatTextView tvCommunity,
      AppCompatTextView tvPublish,
      RecyclerView rvImages,
      FrameLayout flImageContainer,
      ImageDrayRecycleView imageDrayRecycleView,
      AppCompatImageView ivAdd,
      AppCompatTextView tvTopicOne,
      AppCompatTextView tvTopicTwo,
      AppCompatTextView tvTopicThree,
      FrameLayout flBottom,
      AppCompatImageView ivVideo,
      ConstraintLayout clVideo,
      RecyclerView rvTags,
      AppCompatTextView tvCount,
      AppCompatTextView tvHint,
      View dividerTop,
      View dividerBottom,
      AppCompatImageView ivArrow,
      ConstraintLayout clBundle,
      AppCompatTextView tvBundleTitle,
      AppCompatImageView ivBundleArrow,
      AppCompatTextView tvBundleHint,
      ConstraintLayout clModelType,
      PostBundleView postBundleView,
      View bundleDivider,
      AppCompatTextView tvModelType,
      ConstraintLayout clThumb,
      AppCompatImageView ivThumbArrow,
      AppCompatTextView tvThumb,
      ConstraintLayout clLocation,
      AppCompatImageView ivLocationArrow,
      AppCompatTextView tvLocation,
      CursorEditTextView etContent,
      ConstraintLayout clContainerA,
      ConstraintLayout clContainerB,
      NestedScrollView scrollView,
      AppCompatTextView tvSubmit,
      Space spaceBottom,
      ConstraintLayout clFooter,
      AppCompatTextView tvFooter,
      FrameLayout flFooterContainer,
      CommonTitleBarBinding titleBarBinding
   ) {
      // ViewDataBinding must be set up before any field; _localFieldCount tells it how many
      // observable slots to track for this layout.
      super(_bindingComponent, _root, _localFieldCount);
      this.flCover = flCover;
      this.ivBack = ivBack;
      this.tvTitle = tvTitle;
      this.clTitleBar = clTitleBar;
      this.ivClose = ivClose;
      this.clContent = clContent;
      this.tvCommunity = tvCommunity;
      this.tvPublish = tvPublish;
      this.rvImages = rvImages;
      this.flImageContainer = flImageContainer;
      this.imageDrayRecycleView = imageDrayRecycleView;
      this.ivAdd = ivAdd;
      this.tvTopicOne = tvTopicOne;
      this.tvTopicTwo = tvTopicTwo;
      this.tvTopicThree = tvTopicThree;
      this.flBottom = flBottom;
      this.ivVideo = ivVideo;
      this.clVideo = clVideo;
      this.rvTags = rvTags;
      this.tvCount = tvCount;
      this.tvHint = tvHint;
      this.dividerTop = dividerTop;
      this.dividerBottom = dividerBottom;
      this.ivArrow = ivArrow;
      this.clBundle = clBundle;
      this.tvBundleTitle = tvBundleTitle;
      this.ivBundleArrow = ivBundleArrow;
      this.tvBundleHint = tvBundleHint;
      this.clModelType = clModelType;
      this.postBundleView = postBundleView;
      this.bundleDivider = bundleDivider;
      this.tvModelType = tvModelType;
      this.clThumb = clThumb;
      this.ivThumbArrow = ivThumbArrow;
      this.tvThumb = tvThumb;
      this.clLocation = clLocation;
      this.ivLocationArrow = ivLocationArrow;
      this.tvLocation = tvLocation;
      this.etContent = etContent;
      this.clContainerA = clContainerA;
      this.clContainerB = clContainerB;
      this.scrollView = scrollView;
      this.tvSubmit = tvSubmit;
      this.spaceBottom = spaceBottom;
      this.clFooter = clFooter;
      this.tvFooter = tvFooter;
      this.flFooterContainer = flFooterContainer;
      this.titleBarBinding = titleBarBinding;
   }

   /**
    * Convenience overload that supplies DataBindingUtil's default binding component.
    */
   public static CircleSendPostBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   @Deprecated
   public static CircleSendPostBinding inflate(LayoutInflater inflater, Object component) {
      // Inflates with a null parent and attachToParent false, so the root gets no parent layout
      // params and is added to no view; the caller attaches getRoot(), for example with
      // setContentView. The cast succeeds only if the layout inflates to a subclass of this type.
      return (CircleSendPostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_group_activity_circle_send_post, null, false, component);
   }
}
