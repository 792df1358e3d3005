/*
 * Declares the views of a feedback form and the three variables that a concrete subclass supplies.
 * A subclass finds the views and passes them in one fixed order to the constructor, which only
 * stores each one in its field. Three of the objects passed are bindings of other layouts rather
 * than views, so their own views are reached through those fields. The subclass implements the
 * three abstract setters, and the protected fields let it keep the values. Nothing here inflates,
 * observes or binds anything.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of FeedbackBinding: the views they pass up and the variables they set. */
public abstract class DataBindingBase2 extends ViewDataBinding {
  /**
   * Each view field is final and is set once by the constructor from the argument in the same
   * position.
   */
  public final androidx.cardview.widget.CardView card;
  public final androidx.constraintlayout.widget.ConstraintLayout clQuestion;
  public final androidx.constraintlayout.widget.Barrier deviceBarrier;
  public final androidx.appcompat.widget.AppCompatImageView contactClear;
  public final androidx.appcompat.widget.AppCompatEditText contactInput;
  public final androidx.appcompat.widget.AppCompatTextView contactTitle;
  public final androidx.appcompat.widget.AppCompatTextView contentCountTitle;
  public final androidx.constraintlayout.widget.ConstraintLayout feedbackContentEditLayout;
  public final androidx.appcompat.widget.AppCompatEditText contentInput;
  public final androidx.appcompat.widget.AppCompatTextView contentCountText;
  public final androidx.appcompat.widget.AppCompatTextView feedbackContentTitle;
  public final androidx.appcompat.widget.AppCompatTextView feedbackContentTitle1;
  public final androidx.appcompat.widget.AppCompatTextView logLayout;
  /**
   * A binding of another layout, not a view; that layout's child views are reached through its own
   * fields.
   */
  public final unnamed.DeviceSelectorBinding deviceSelector;
  public final androidx.appcompat.widget.AppCompatTextView logTipLayout;
  public final androidx.appcompat.widget.AppCompatTextView feedbackDeviceTv;
  /**
   * Also a nested binding, like deviceSelector.
   */
  public final unnamed.ModelSelectorBinding modelSelector;
  public final androidx.appcompat.widget.AppCompatTextView logUploadView;
  public final androidx.recyclerview.widget.RecyclerView feedbackPictureRv;
  public final androidx.appcompat.widget.AppCompatTextView feedbackPictureTitle;
  public final androidx.appcompat.widget.AppCompatImageView emailOption;
  public final androidx.appcompat.widget.AppCompatImageView phoneOption;
  public final androidx.appcompat.widget.AppCompatTextView feedbackUpLogTv;
  public final androidx.appcompat.widget.AppCompatTextView pictureArea;
  public final android.view.View line2;
  public final androidx.appcompat.widget.AppCompatImageView mAideAppcompatimageview;
  public final androidx.appcompat.widget.AppCompatTextView pictureHint;
  public final androidx.appcompat.widget.AppCompatTextView mAideFeedbackdevicetv;
  public final androidx.appcompat.widget.AppCompatImageView mAideImageview3;
  public final androidx.constraintlayout.widget.Barrier modelBarrier;
  public final androidx.appcompat.widget.AppCompatTextView pictureCountSuffixView;
  public final androidx.appcompat.widget.AppCompatTextView pictureCountText;
  public final androidx.appcompat.widget.AppCompatTextView pictureTipView;
  public final android.widget.ScrollView scrollView;
  public final androidx.appcompat.widget.AppCompatButton submitButton;
  public final androidx.constraintlayout.widget.ConstraintLayout tipCl;
  public final androidx.appcompat.widget.AppCompatTextView logTipView;
  public final androidx.appcompat.widget.AppCompatImageView tipIconIv;
  /**
   * Nested binding for the title bar; the same rule as deviceSelector applies.
   */
  public final unnamed.CommonTitleBarBinding titleBar;
  public final androidx.appcompat.widget.AppCompatTextView tvName;
  /**
   * Protected and non-final, so a subclass can store the latest listener; it starts null, and this
   * class never assigns it.
   */
  protected View.OnClickListener mClickListener;
  /**
   * A boxed Boolean, so it can be null as well as true or false; code that reads it must handle
   * null before unboxing.
   */
  protected Boolean mLogin;
  /**
   * Starts null; only a subclass can assign it, since this class never does.
   */
  protected unnamed.FeedbackViewModel viewModel;

  /**
   * The arguments are positional: viewN goes to the Nth field in declaration order. Many share a
   * type, so swapping two text views or two image views still compiles but wires the wrong view.
   * localFieldCount is passed on unchanged and sets how many local fields the parent can observe.
   */
  protected DataBindingBase2(Object bindingComponent, View root, int localFieldCount,
      androidx.cardview.widget.CardView view0,
      androidx.constraintlayout.widget.ConstraintLayout view1,
      androidx.constraintlayout.widget.Barrier view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      androidx.appcompat.widget.AppCompatEditText view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.constraintlayout.widget.ConstraintLayout view7,
      androidx.appcompat.widget.AppCompatEditText view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatTextView view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      unnamed.DeviceSelectorBinding view13,
      androidx.appcompat.widget.AppCompatTextView view14,
      androidx.appcompat.widget.AppCompatTextView view15,
      unnamed.ModelSelectorBinding view16,
      androidx.appcompat.widget.AppCompatTextView view17,
      androidx.recyclerview.widget.RecyclerView view18,
      androidx.appcompat.widget.AppCompatTextView view19,
      androidx.appcompat.widget.AppCompatImageView view20,
      androidx.appcompat.widget.AppCompatImageView view21,
      androidx.appcompat.widget.AppCompatTextView view22,
      androidx.appcompat.widget.AppCompatTextView view23,
      android.view.View view24,
      androidx.appcompat.widget.AppCompatImageView view25,
      androidx.appcompat.widget.AppCompatTextView view26,
      androidx.appcompat.widget.AppCompatTextView view27,
      androidx.appcompat.widget.AppCompatImageView view28,
      androidx.constraintlayout.widget.Barrier view29,
      androidx.appcompat.widget.AppCompatTextView view30,
      androidx.appcompat.widget.AppCompatTextView view31,
      androidx.appcompat.widget.AppCompatTextView view32,
      android.widget.ScrollView view33,
      androidx.appcompat.widget.AppCompatButton view34,
      androidx.constraintlayout.widget.ConstraintLayout view35,
      androidx.appcompat.widget.AppCompatTextView view36,
      androidx.appcompat.widget.AppCompatImageView view37,
      unnamed.CommonTitleBarBinding view38,
      androidx.appcompat.widget.AppCompatTextView view39) {
    // Must come first, as Java requires; the parent takes the component, the root and the
    // observed-field count.
    super(bindingComponent, root, localFieldCount);
    this.card = view0;
    this.clQuestion = view1;
    this.deviceBarrier = view2;
    this.contactClear = view3;
    this.contactInput = view4;
    this.contactTitle = view5;
    this.contentCountTitle = view6;
    this.feedbackContentEditLayout = view7;
    this.contentInput = view8;
    this.contentCountText = view9;
    this.feedbackContentTitle = view10;
    this.feedbackContentTitle1 = view11;
    this.logLayout = view12;
    this.deviceSelector = view13;
    this.logTipLayout = view14;
    this.feedbackDeviceTv = view15;
    this.modelSelector = view16;
    this.logUploadView = view17;
    this.feedbackPictureRv = view18;
    this.feedbackPictureTitle = view19;
    this.emailOption = view20;
    this.phoneOption = view21;
    this.feedbackUpLogTv = view22;
    this.pictureArea = view23;
    this.line2 = view24;
    this.mAideAppcompatimageview = view25;
    this.pictureHint = view26;
    this.mAideFeedbackdevicetv = view27;
    this.mAideImageview3 = view28;
    this.modelBarrier = view29;
    this.pictureCountSuffixView = view30;
    this.pictureCountText = view31;
    this.pictureTipView = view32;
    this.scrollView = view33;
    this.submitButton = view34;
    this.tipCl = view35;
    this.logTipView = view36;
    this.tipIconIv = view37;
    this.titleBar = view38;
    this.tvName = view39;
  }

  /**
   * Takes a nullable Boolean; what null means is up to the implementing subclass.
   */
  public abstract void setLogin(Boolean value);

  /**
   * A click listener; which views it is attached to is up to the subclass.
   */
  public abstract void setClickListener(View.OnClickListener value);

  /**
   * Implemented by concrete bindings; the protected viewModel field is there to hold the value.
   */
  public abstract void setViewModel(unnamed.FeedbackViewModel value);
}
