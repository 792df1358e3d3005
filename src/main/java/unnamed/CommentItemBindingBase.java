/*
 * Holds typed references to the views of a layout made of text views, three guidelines and a
 * rating bar. A subclass constructor hands these views in, and this class keeps a protected
 * CommentBean slot for subclasses to fill. The constructor stores fourteen views, then stores ten
 * of them again under a second set of names, so pairs such as chEffectTitleTv and scoreTitleOneTv
 * refer to the same view object. No inflation or binding logic lives here; the inherited
 * ViewDataBinding does that work.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of CommentScoreBinding, CommentItemBinding2: the views they pass up and the variables they set. */
public abstract class CommentItemBindingBase extends ViewDataBinding {
  /**
   * First set of names: title and value text pairs with guidelines between them, then the rating
   * bar and its title and value texts. They are filled from view0 through view13 in declaration
   * order.
   */
  public final androidx.appcompat.widget.AppCompatTextView chEffectTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView chEffectValueTv;
  public final androidx.constraintlayout.widget.Guideline chExaLine;
  public final androidx.appcompat.widget.AppCompatTextView chExaTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView chExaValueTv;
  public final androidx.constraintlayout.widget.Guideline chPrintLine;
  public final androidx.appcompat.widget.AppCompatTextView chPrintTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView chPrintValueTv;
  public final androidx.constraintlayout.widget.Guideline chProcessLine;
  public final androidx.appcompat.widget.AppCompatTextView chProcessTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView chProcessValueTv;
  public final androidx.appcompat.widget.AppCompatRatingBar chRatingBar;
  public final androidx.appcompat.widget.AppCompatTextView chRatingTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView chRatingValueTv;
  /**
   * Second set of names: each field here gets a view already held by a field above, so a change
   * made through either name reaches the same widget.
   */
  public final androidx.appcompat.widget.AppCompatTextView scoreTitleOneTv;
  public final androidx.appcompat.widget.AppCompatTextView evaluationOneTv;
  public final androidx.appcompat.widget.AppCompatTextView scoreTitleFourTv;
  public final androidx.appcompat.widget.AppCompatTextView evaluationFourTv;
  public final androidx.appcompat.widget.AppCompatTextView scoreTitleTwoTv;
  public final androidx.appcompat.widget.AppCompatTextView evaluationTwoTv;
  public final androidx.appcompat.widget.AppCompatTextView scoreTitleThreeTv;
  public final androidx.appcompat.widget.AppCompatTextView evaluationThreeTv;
  /**
   * avgScoreRatingBar is the same object as chRatingBar (view11), and totalScoreTv the same as
   * chRatingValueTv (view13). chRatingTitleTv (view12) and the three guidelines have no second
   * name.
   */
  public final androidx.appcompat.widget.AppCompatRatingBar avgScoreRatingBar;
  public final androidx.appcompat.widget.AppCompatTextView totalScoreTv;
  /**
   * Not assigned in this class, so it stays null until a subclass sets it.
   */
  protected com.rentetia.modulecomment.model.bean.CommentBean mBean;

  /**
   * Argument order must match field order: view0 becomes both chEffectTitleTv and scoreTitleOneTv,
   * and view13 both chRatingValueTv and totalScoreTv. Swapping two arguments swaps the widgets
   * behind both names.
   */
  protected CommentItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatTextView view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      androidx.constraintlayout.widget.Guideline view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.constraintlayout.widget.Guideline view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      androidx.constraintlayout.widget.Guideline view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatRatingBar view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.appcompat.widget.AppCompatTextView view13) {
    // localFieldCount goes to ViewDataBinding unchanged; this class declares no observable fields
    // of its own.
    super(bindingComponent, root, localFieldCount);
    this.chEffectTitleTv = view0;
    this.chEffectValueTv = view1;
    this.chExaLine = view2;
    this.chExaTitleTv = view3;
    this.chExaValueTv = view4;
    this.chPrintLine = view5;
    this.chPrintTitleTv = view6;
    this.chPrintValueTv = view7;
    this.chProcessLine = view8;
    this.chProcessTitleTv = view9;
    this.chProcessValueTv = view10;
    this.chRatingBar = view11;
    this.chRatingTitleTv = view12;
    this.chRatingValueTv = view13;
    // From here the same arguments are reused, giving a second name to views already assigned
    // above.
    this.scoreTitleOneTv = view0;
    this.evaluationOneTv = view1;
    this.scoreTitleFourTv = view3;
    this.evaluationFourTv = view4;
    this.scoreTitleTwoTv = view6;
    this.evaluationTwoTv = view7;
    this.scoreTitleThreeTv = view9;
    this.evaluationThreeTv = view10;
    this.avgScoreRatingBar = view11;
    this.totalScoreTv = view13;
  }
}
