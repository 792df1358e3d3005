/*
 * Holds typed references to the views of a post detail content layout, passed in by a subclass
 * rather than looked up here. The abstract class has no binding hooks of its own, so a concrete
 * subclass must supply setVariable, executeBindings and the rest. bind, and through it both
 * inflate overloads, produce a PostDetailBinding3 over the given root. Three fields are bindings
 * of nested layouts rather than views, and authorLayout is found by id in the constructor instead
 * of being passed in.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of PostDetailBinding3: the views they pass up and the variables they set. */
public abstract class ContentLayoutBinding extends ViewDataBinding {
  /**
   * All fields are public and final, so callers read them directly and they stay fixed for the
   * binding's life.
   */
  public final android.widget.FrameLayout adBannerContentLayout;
  /**
   * A nested layout's binding, not a view; its own fields give that layout's children.
   * parameterLayout and printFileLayout are held the same way.
   */
  public final PostAnthologyBinding anthologyLayout;
  public final android.view.View bottomLineView;
  public final com.rentetia.baselibrary.weight.HttpTextView contentTv;
  public final androidx.recyclerview.widget.RecyclerView tagRv;
  public final androidx.appcompat.widget.AppCompatTextView commentCountTv;
  public final androidx.appcompat.widget.AppCompatTextView commentTitle;
  public final android.widget.FrameLayout commentFl;
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout commentFloatLayout;
  public final androidx.appcompat.widget.AppCompatTextView commentHintTv;
  public final androidx.constraintlayout.widget.ConstraintLayout commentLy;
  public final android.widget.Space commentSpace;
  /**
   * A Barrier draws nothing; it only positions other views inside its ConstraintLayout.
   */
  public final androidx.constraintlayout.widget.Barrier fileBarrier;
  public final android.widget.LinearLayout webContainer;
  public final android.widget.LinearLayout imagesLayout;
  public final android.view.View leftTagBg;
  public final androidx.appcompat.widget.AppCompatTextView locationTv;
  public final android.widget.FrameLayout mediaLayout;
  public final com.rentetia.video.view.CoverVideoView mediaVideoLayout;
  public final com.rentetia.m.group.module.publish.PostBundleView modelLayout;
  public final com.rentetia.m.group.module.publish.PostBundleView modelLayout2;
  public final PostModelParameterBinding parameterLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout parameterContainer;
  public final androidx.appcompat.widget.AppCompatTextView postTimeTv;
  public final androidx.constraintlayout.widget.ConstraintLayout printFileContainer;
  public final BottomBarBinding2 printFileLayout;
  public final androidx.appcompat.widget.AppCompatTextView printFileTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView pvNumTv;
  public final android.widget.FrameLayout recommendLayout;
  public final android.view.View rightTagBg;
  public final android.view.View rightTagBg2;
  public final androidx.appcompat.widget.AppCompatTextView webTitleTv;
  public final android.widget.FrameLayout webUser;
  /** The author row; the post page listens to its clicks. */
  public final View authorLayout;

  /**
   * Every view argument is stored as given, with no null check, so a subclass that passes null for
   * a view leaves that field null.
   */
  protected ContentLayoutBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.FrameLayout adBannerContentLayout,
      PostAnthologyBinding anthologyLayout,
      android.view.View bottomLineView,
      com.rentetia.baselibrary.weight.HttpTextView contentTv,
      androidx.recyclerview.widget.RecyclerView tagRv,
      androidx.appcompat.widget.AppCompatTextView commentCountTv,
      androidx.appcompat.widget.AppCompatTextView commentTitle,
      android.widget.FrameLayout commentFl,
      com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout commentFloatLayout,
      androidx.appcompat.widget.AppCompatTextView commentHintTv,
      androidx.constraintlayout.widget.ConstraintLayout commentLy,
      android.widget.Space commentSpace,
      androidx.constraintlayout.widget.Barrier fileBarrier,
      android.widget.LinearLayout webContainer,
      android.widget.LinearLayout imagesLayout,
      android.view.View leftTagBg,
      androidx.appcompat.widget.AppCompatTextView locationTv,
      android.widget.FrameLayout mediaLayout,
      com.rentetia.video.view.CoverVideoView mediaVideoLayout,
      com.rentetia.m.group.module.publish.PostBundleView modelLayout,
      com.rentetia.m.group.module.publish.PostBundleView modelLayout2,
      PostModelParameterBinding parameterLayout,
      androidx.constraintlayout.widget.ConstraintLayout parameterContainer,
      androidx.appcompat.widget.AppCompatTextView postTimeTv,
      androidx.constraintlayout.widget.ConstraintLayout printFileContainer,
      BottomBarBinding2 printFileLayout,
      androidx.appcompat.widget.AppCompatTextView printFileTitleTv,
      androidx.appcompat.widget.AppCompatTextView pvNumTv,
      android.widget.FrameLayout recommendLayout,
      android.view.View rightTagBg,
      android.view.View rightTagBg2,
      androidx.appcompat.widget.AppCompatTextView webTitleTv,
      android.widget.FrameLayout webUser) {
    // localFieldCount is passed straight to ViewDataBinding, which sizes its table of observed
    // fields from it.
    super(bindingComponent, root, localFieldCount);
    this.adBannerContentLayout = adBannerContentLayout;
    this.anthologyLayout = anthologyLayout;
    this.bottomLineView = bottomLineView;
    this.contentTv = contentTv;
    this.tagRv = tagRv;
    this.commentCountTv = commentCountTv;
    this.commentTitle = commentTitle;
    this.commentFl = commentFl;
    this.commentFloatLayout = commentFloatLayout;
    this.commentHintTv = commentHintTv;
    this.commentLy = commentLy;
    this.commentSpace = commentSpace;
    this.fileBarrier = fileBarrier;
    this.webContainer = webContainer;
    this.imagesLayout = imagesLayout;
    this.leftTagBg = leftTagBg;
    this.locationTv = locationTv;
    this.mediaLayout = mediaLayout;
    this.mediaVideoLayout = mediaVideoLayout;
    this.modelLayout = modelLayout;
    this.modelLayout2 = modelLayout2;
    this.parameterLayout = parameterLayout;
    this.parameterContainer = parameterContainer;
    this.postTimeTv = postTimeTv;
    this.printFileContainer = printFileContainer;
    this.printFileLayout = printFileLayout;
    this.printFileTitleTv = printFileTitleTv;
    this.pvNumTv = pvNumTv;
    this.recommendLayout = recommendLayout;
    this.rightTagBg = rightTagBg;
    this.rightTagBg2 = rightTagBg2;
    this.webTitleTv = webTitleTv;
    this.webUser = webUser;
    // findViewById searches the root and its descendants and returns null when no view has the id,
    // so authorLayout can be null even when every other field is set.
    this.authorLayout = root.findViewById(R.id.authorLayout);
  }

  /**
   * No parent is given, so the root gets no layout params from one.
   */
  public static ContentLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the root to parent only when asked; parent must be
   * non-null in that case.
   */
  public static ContentLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_group_post_detail_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContentLayoutBinding bind(View view) {
    // Unlike the other bindings in these files, the component passed is null rather than
    // DataBindingUtil.getDefaultComponent().
    return new PostDetailBinding3(null, view);
  }
}
