/*
 * Declares the views of the m_aide_activity_feedback_dialog2 layout, plus two binding variables (a
 * click listener and a FeedbackViewModel), for a concrete subclass to fill. The subclass passes
 * its views up as 32 arguments in a fixed order, and this constructor stores them one to one into
 * final fields. inflate and bind both return a FeedbackFormBinding typed as this class. Callers
 * therefore read views through the fields here and set the variables through the abstract setters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of FeedbackFormBinding: the views they pass up and the variables they set. */
public abstract class FragmentFeedbackBinding extends ViewDataBinding {
  public final androidx.cardview.widget.CardView card;
  public final androidx.constraintlayout.widget.Barrier deviceBarrier;
  public final androidx.appcompat.widget.AppCompatTextView contentMaxLengthTv;
  public final androidx.constraintlayout.widget.ConstraintLayout feedbackContentEditLayout;
  public final androidx.appcompat.widget.AppCompatEditText feedbackContentEdit;
  public final androidx.appcompat.widget.AppCompatTextView contentLengthTv;
  public final androidx.appcompat.widget.AppCompatTextView feedbackContentTitle;
  public final androidx.appcompat.widget.AppCompatTextView noDeviceTv;
  public final unnamed.DeviceSelectorBinding deviceSelector;
  public final androidx.appcompat.widget.AppCompatTextView noDeviceTipTv;
  public final androidx.appcompat.widget.AppCompatTextView openTipTv;
  /**
   * deviceSelector and modelSelector hold binding objects rather than widgets, yet they are passed
   * in and stored exactly like the views around them.
   */
  public final unnamed.ModelSelectorBinding modelSelector;
  public final androidx.appcompat.widget.AppCompatTextView feedbackModelbtn;
  public final androidx.recyclerview.widget.RecyclerView feedbackPictureRv;
  public final androidx.appcompat.widget.AppCompatTextView feedbackPictureTitle;
  public final androidx.appcompat.widget.AppCompatImageView syncCheckIv;
  public final androidx.appcompat.widget.AppCompatImageView publishCheckIv;
  public final androidx.appcompat.widget.AppCompatTextView feedbackUpLogTv;
  public final androidx.appcompat.widget.AppCompatTextView publishTitleTv;
  public final android.view.View line2;
  public final androidx.appcompat.widget.AppCompatImageView mAideAppcompatimageview;
  public final androidx.appcompat.widget.AppCompatTextView publishTipTv;
  public final androidx.appcompat.widget.AppCompatTextView mAideFeedbackdevicetv;
  public final androidx.constraintlayout.widget.Barrier modelBarrier;
  public final androidx.appcompat.widget.AppCompatTextView pictureMaxCountTv;
  public final androidx.appcompat.widget.AppCompatTextView pictureCountTv;
  public final androidx.appcompat.widget.AppCompatTextView pictureTipTv;
  public final android.widget.ScrollView scrollView;
  public final androidx.appcompat.widget.AppCompatButton submitBtn;
  public final androidx.constraintlayout.widget.ConstraintLayout tipCl;
  public final androidx.appcompat.widget.AppCompatTextView tipDes;
  public final androidx.appcompat.widget.AppCompatImageView tipIconIv;
  /**
   * Protected so that the subclass setter can keep the listener; no code in this class reads it.
   */
  protected View.OnClickListener clickListener;
  /**
   * Holds the value handed to setViewModel; like clickListener it is only declared here.
   */
  protected unnamed.FeedbackViewModel viewModel;

  /**
   * localFieldCount is forwarded to ViewDataBinding as the number of observable fields the
   * subclass tracks. The viewN arguments are assigned by position, so view0 must be the card and
   * view31 the tip icon. Nothing is checked beyond the parameter types, and a swapped pair of the
   * same type would silently land in the wrong fields.
   */
  protected FragmentFeedbackBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.cardview.widget.CardView view0,
      androidx.constraintlayout.widget.Barrier view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.constraintlayout.widget.ConstraintLayout view3,
      androidx.appcompat.widget.AppCompatEditText view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      unnamed.DeviceSelectorBinding view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      unnamed.ModelSelectorBinding view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.recyclerview.widget.RecyclerView view13,
      androidx.appcompat.widget.AppCompatTextView view14,
      androidx.appcompat.widget.AppCompatImageView view15,
      androidx.appcompat.widget.AppCompatImageView view16,
      androidx.appcompat.widget.AppCompatTextView view17,
      androidx.appcompat.widget.AppCompatTextView view18,
      android.view.View view19,
      androidx.appcompat.widget.AppCompatImageView view20,
      androidx.appcompat.widget.AppCompatTextView view21,
      androidx.appcompat.widget.AppCompatTextView view22,
      androidx.constraintlayout.widget.Barrier view23,
      androidx.appcompat.widget.AppCompatTextView view24,
      androidx.appcompat.widget.AppCompatTextView view25,
      androidx.appcompat.widget.AppCompatTextView view26,
      android.widget.ScrollView view27,
      androidx.appcompat.widget.AppCompatButton view28,
      androidx.constraintlayout.widget.ConstraintLayout view29,
      androidx.appcompat.widget.AppCompatTextView view30,
      androidx.appcompat.widget.AppCompatImageView view31) {
    super(bindingComponent, root, localFieldCount);
    this.card = view0;
    this.deviceBarrier = view1;
    this.contentMaxLengthTv = view2;
    this.feedbackContentEditLayout = view3;
    this.feedbackContentEdit = view4;
    this.contentLengthTv = view5;
    this.feedbackContentTitle = view6;
    this.noDeviceTv = view7;
    this.deviceSelector = view8;
    this.noDeviceTipTv = view9;
    this.openTipTv = view10;
    this.modelSelector = view11;
    this.feedbackModelbtn = view12;
    this.feedbackPictureRv = view13;
    this.feedbackPictureTitle = view14;
    this.syncCheckIv = view15;
    this.publishCheckIv = view16;
    this.feedbackUpLogTv = view17;
    this.publishTitleTv = view18;
    this.line2 = view19;
    this.mAideAppcompatimageview = view20;
    this.publishTipTv = view21;
    this.mAideFeedbackdevicetv = view22;
    this.modelBarrier = view23;
    this.pictureMaxCountTv = view24;
    this.pictureCountTv = view25;
    this.pictureTipTv = view26;
    this.scrollView = view27;
    this.submitBtn = view28;
    this.tipCl = view29;
    this.tipDes = view30;
    this.tipIconIv = view31;
  }

  public static FragmentFeedbackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent at this point; the explicit addView below does the
    // attaching, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.m_aide_activity_feedback_dialog2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFeedbackBinding bind(View view) {
    // Builds the concrete FeedbackFormBinding and passes null as the binding component, where the
    // other bindings here pass DataBindingUtil.getDefaultComponent. The declared return type hides
    // the subclass from callers.
    return new FeedbackFormBinding(null, view);
  }

  /**
   * The subclass supplies the body, and clickListener is the protected field available to it for
   * keeping the value.
   */
  public abstract void setClickListener(View.OnClickListener value);

  /**
   * The subclass supplies the body, and viewModel is the protected field available to it for
   * keeping the value.
   */
  public abstract void setViewModel(unnamed.FeedbackViewModel value);
}
