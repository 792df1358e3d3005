/*
 * Abstract parent for bindings that share one view set. The constructor takes eighteen views and
 * stores each under one or three field names, so layouts whose code uses different names reach the
 * same view objects. It also holds fields for the variables those layouts bind, with a no-op
 * setter for each, so a subclass overrides only the setters its layout uses. setRating alone is
 * abstract and must be implemented. No bind pass or view lookup lives here; subclasses supply the
 * views from their own mapped bindings.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of RatingBinding, LayoutModelCommentHeaderZhTwBinding, RatingCommentBinding: the views they pass up and the variables they set. */
public abstract class ItemBindingBase extends ViewDataBinding {
  /**
   * The first eighteen fields take the constructor's views in order. The later tv… and …Tv fields
   * alias the same objects: tvScoreTitleOne and scoreTitleTv1 both hold view0, the object in
   * scoreTitle1View.
   */
  public final androidx.appcompat.widget.AppCompatTextView scoreTitle1View;
  public final androidx.appcompat.widget.AppCompatTextView evaluation1View;
  public final androidx.appcompat.widget.AppCompatTextView scoreTitle4View;
  public final androidx.appcompat.widget.AppCompatTextView evaluation4View;
  public final androidx.appcompat.widget.AppCompatTextView ratingCountView;
  public final androidx.appcompat.widget.AppCompatTextView scoreTitle2View;
  public final androidx.appcompat.widget.AppCompatTextView evaluation2View;
  public final androidx.appcompat.widget.AppCompatTextView scoreTitle3View;
  public final androidx.appcompat.widget.AppCompatTextView evaluation3View;
  public final androidx.appcompat.widget.AppCompatRatingBar ratingBar;
  public final androidx.constraintlayout.widget.ConstraintLayout chRatingCl;
  public final androidx.appcompat.widget.AppCompatTextView chRatingTitleTv;
  /**
   * totalScoreView is view12, aliased by tvTotalScore and totalScoreTv. chRatingTitleTv (view11)
   * and chTitleTv (view13) have no alias.
   */
  public final androidx.appcompat.widget.AppCompatTextView totalScoreView;
  public final androidx.appcompat.widget.AppCompatTextView chTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView commentView;
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout commentReplyContent;
  public final android.view.View line;
  public final androidx.constraintlayout.widget.Barrier startBarrier;
  /**
   * These fields only alias views stored above, so setting text through tvScoreTitleOne changes
   * scoreTitle1View as well.
   */
  public final androidx.appcompat.widget.AppCompatTextView tvScoreTitleOne;
  public final androidx.appcompat.widget.AppCompatTextView tvEvaluationOne;
  public final androidx.appcompat.widget.AppCompatTextView tvScoreTitleFour;
  public final androidx.appcompat.widget.AppCompatTextView tvEvaluationFour;
  public final androidx.appcompat.widget.AppCompatTextView tvCommentCount;
  public final androidx.appcompat.widget.AppCompatTextView tvScoreTitleTwo;
  public final androidx.appcompat.widget.AppCompatTextView tvEvaluationTwo;
  public final androidx.appcompat.widget.AppCompatTextView tvScoreTitleThree;
  public final androidx.appcompat.widget.AppCompatTextView tvEvaluationThree;
  public final androidx.appcompat.widget.AppCompatTextView tvTotalScore;
  public final androidx.appcompat.widget.AppCompatTextView tvCommentContent;
  public final androidx.appcompat.widget.AppCompatTextView scoreTitleTv1;
  public final androidx.appcompat.widget.AppCompatTextView evaluationTv1;
  public final androidx.appcompat.widget.AppCompatTextView scoreTitleTv4;
  public final androidx.appcompat.widget.AppCompatTextView evaluationTv4;
  public final androidx.appcompat.widget.AppCompatTextView replyCountTv;
  public final androidx.appcompat.widget.AppCompatTextView scoreTitleTv2;
  public final androidx.appcompat.widget.AppCompatTextView evaluationTv2;
  public final androidx.appcompat.widget.AppCompatTextView scoreTitleTv3;
  public final androidx.appcompat.widget.AppCompatTextView evaluationTv3;
  public final androidx.appcompat.widget.AppCompatTextView totalScoreTv;
  public final androidx.appcompat.widget.AppCompatTextView replyContentTv;
  /**
   * The variable fields come in two naming styles: mComment and mRating sit beside rating,
   * replyCount and replyContent. The base setters write none of them, so they hold only what
   * subclasses store.
   */
  protected java.lang.String mComment;
  protected unnamed.ModelDetailViewModel mLifecycleOwner;
  protected java.lang.Integer mRatingCount;
  protected com.rentetia.baselibrary.model.bean.RatingBean mRating;
  protected unnamed.ModelDetailViewModel mViewModel;
  protected String mText;
  protected Integer mCount;
  protected com.rentetia.baselibrary.model.bean.RatingBean rating;
  protected Integer replyCount;
  protected unnamed.ModelDetailViewModel replyPresenter;
  protected String replyContent;

  /**
   * The views must be passed in this fixed order: view0 to view8 are the score titles, evaluations
   * and count, view9 the rating bar, and view17 the barrier. A view passed as null leaves every
   * field that aliases it null.
   */
  protected ItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatTextView view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.appcompat.widget.AppCompatRatingBar view9,
      androidx.constraintlayout.widget.ConstraintLayout view10,
      androidx.appcompat.widget.AppCompatTextView view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.appcompat.widget.AppCompatTextView view13,
      androidx.appcompat.widget.AppCompatTextView view14,
      com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout view15,
      android.view.View view16,
      androidx.constraintlayout.widget.Barrier view17) {
    // Passed on unchanged, so the subclass decides how many observed fields it has.
    super(bindingComponent, root, localFieldCount);
    this.scoreTitle1View = view0;
    this.evaluation1View = view1;
    this.scoreTitle4View = view2;
    this.evaluation4View = view3;
    this.ratingCountView = view4;
    this.scoreTitle2View = view5;
    this.evaluation2View = view6;
    this.scoreTitle3View = view7;
    this.evaluation3View = view8;
    this.ratingBar = view9;
    this.chRatingCl = view10;
    this.chRatingTitleTv = view11;
    this.totalScoreView = view12;
    this.chTitleTv = view13;
    this.commentView = view14;
    this.commentReplyContent = view15;
    this.line = view16;
    this.startBarrier = view17;
    // These are the same objects as above under a second set of names; only references are
    // assigned.
    this.tvScoreTitleOne = view0;
    this.tvEvaluationOne = view1;
    this.tvScoreTitleFour = view2;
    this.tvEvaluationFour = view3;
    this.tvCommentCount = view4;
    this.tvScoreTitleTwo = view5;
    this.tvEvaluationTwo = view6;
    this.tvScoreTitleThree = view7;
    this.tvEvaluationThree = view8;
    this.tvTotalScore = view12;
    this.tvCommentContent = view14;
    // With this third set of names, view0 ends up in three fields, as does each view from view1 to
    // view8, view12 and view14.
    this.scoreTitleTv1 = view0;
    this.evaluationTv1 = view1;
    this.scoreTitleTv4 = view2;
    this.evaluationTv4 = view3;
    this.replyCountTv = view4;
    this.scoreTitleTv2 = view5;
    this.evaluationTv2 = view6;
    this.scoreTitleTv3 = view7;
    this.evaluationTv3 = view8;
    this.totalScoreTv = view12;
    this.replyContentTv = view14;
  }

  // The three layouts share this parent; a setter of a variable that a layout lacks does nothing there.
  public void setRatingCount(java.lang.Integer value) {
  }

  /**
   * mComment stays unset through this call; only an override can store it.
   */
  public void setComment(java.lang.String value) {
  }

  public void setLifecycleOwner(unnamed.ModelDetailViewModel value) {
  }

  /**
   * The only abstract setter, so every subclass must implement it, while the others default to
   * doing nothing.
   */
  public abstract void setRating(com.rentetia.baselibrary.model.bean.RatingBean value);

  public void setCount(Integer value) {
  }

  public void setText(String value) {
  }

  /**
   * setViewModel, setLifecycleOwner and setReplyPresenter all take a ModelDetailViewModel.
   */
  public void setViewModel(unnamed.ModelDetailViewModel value) {
  }

  public void setReplyCount(Integer value) {
  }

  public void setReplyPresenter(unnamed.ModelDetailViewModel value) {
  }

  /**
   * This leaves replyContent untouched; a subclass that binds it must override this setter and
   * store the value itself.
   */
  public void setReplyContent(String value) {
  }
}
