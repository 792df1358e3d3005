/*
 * Holds twenty-eight final references for a layout's binding: twenty-seven views and one nested
 * CommonTitleBarBinding. A subclass finds them and hands them to the protected constructor in a
 * fixed order, which stores each one once. The class is abstract and overrides no ViewDataBinding
 * hook and offers no inflate or bind method, so all of these come from the subclass.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of EditGCodeBindingImpl: the views they pass up and the variables they set. */
public abstract class EditGCodeBinding extends ViewDataBinding {
  /**
   * The three dimen fields are edit texts, while xTv, yTv and zTv further down are plain text
   * views.
   */
  public final androidx.appcompat.widget.AppCompatEditText dimenXTv;
  public final androidx.appcompat.widget.AppCompatEditText dimenYTv;
  public final androidx.appcompat.widget.AppCompatEditText dimenZTv;
  public final androidx.constraintlayout.widget.ConstraintLayout editGCodeCoverBtnLayout;
  /**
   * editGCodeCoverCl is held as a plain View, so only View methods reach it without a cast.
   */
  public final android.view.View editGCodeCoverCl;
  public final android.widget.FrameLayout coverView;
  public final androidx.appcompat.widget.AppCompatTextView editGCodeCoverTv;
  public final androidx.appcompat.widget.AppCompatTextView editGCodeDeviceTipTv;
  public final androidx.appcompat.widget.AppCompatEditText editGCodeDeviceTypeLl;
  public final androidx.appcompat.widget.AppCompatEditText editGCodeLayerEt;
  public final androidx.appcompat.widget.AppCompatTextView editGCodeSizeTipTv;
  public final androidx.appcompat.widget.AppCompatTextView editGCodeSizeTv;
  public final androidx.appcompat.widget.AppCompatTextView editGCodeSizeValueTv;
  public final androidx.cardview.widget.CardView editGCodeSubmitFl;
  public final androidx.constraintlayout.widget.ConstraintLayout editGroupLayout;
  public final androidx.appcompat.widget.AppCompatButton editGroupSubmitBtn;
  public final androidx.appcompat.widget.AppCompatEditText editNameView;
  public final androidx.appcompat.widget.AppCompatTextView layerTip;
  public final androidx.appcompat.widget.AppCompatTextView nameHintTv;
  /**
   * pickImageIv and pickImageTv are separate fields, an image and a text, so code updates each one
   * on its own.
   */
  public final androidx.appcompat.widget.AppCompatImageView pickImageIv;
  public final androidx.appcompat.widget.AppCompatTextView pickImageTv;
  public final android.widget.LinearLayout sizeLi;
  /**
   * commonTitleBar is a binding, not a view: the title bar's own views are reached through its
   * fields.
   */
  public final unnamed.CommonTitleBarBinding commonTitleBar;
  public final androidx.appcompat.widget.AppCompatTextView typeTip;
  public final androidx.appcompat.widget.AppCompatImageView typeTvIv;
  public final androidx.appcompat.widget.AppCompatTextView xTv;
  public final androidx.appcompat.widget.AppCompatTextView yTv;
  public final androidx.appcompat.widget.AppCompatTextView zTv;

  /**
   * Views arrive by position: view0 sets dimenXTv and view27 sets zTv. Many neighbouring
   * parameters share a type, so swapping two still compiles but puts the wrong view in a field.
   */
  protected EditGCodeBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatEditText view0,
      androidx.appcompat.widget.AppCompatEditText view1,
      androidx.appcompat.widget.AppCompatEditText view2,
      androidx.constraintlayout.widget.ConstraintLayout view3,
      android.view.View view4,
      android.widget.FrameLayout view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      androidx.appcompat.widget.AppCompatEditText view8,
      androidx.appcompat.widget.AppCompatEditText view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatTextView view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.cardview.widget.CardView view13,
      androidx.constraintlayout.widget.ConstraintLayout view14,
      androidx.appcompat.widget.AppCompatButton view15,
      androidx.appcompat.widget.AppCompatEditText view16,
      androidx.appcompat.widget.AppCompatTextView view17,
      androidx.appcompat.widget.AppCompatTextView view18,
      androidx.appcompat.widget.AppCompatImageView view19,
      androidx.appcompat.widget.AppCompatTextView view20,
      android.widget.LinearLayout view21,
      unnamed.CommonTitleBarBinding view22,
      androidx.appcompat.widget.AppCompatTextView view23,
      androidx.appcompat.widget.AppCompatImageView view24,
      androidx.appcompat.widget.AppCompatTextView view25,
      androidx.appcompat.widget.AppCompatTextView view26,
      androidx.appcompat.widget.AppCompatTextView view27) {
    // localFieldCount is passed on unchanged; it tells ViewDataBinding how many observed fields
    // the subclass tracks.
    super(bindingComponent, root, localFieldCount);
    // The fields are final, so each view is fixed at construction and cannot be replaced later.
    this.dimenXTv = view0;
    this.dimenYTv = view1;
    this.dimenZTv = view2;
    this.editGCodeCoverBtnLayout = view3;
    this.editGCodeCoverCl = view4;
    this.coverView = view5;
    this.editGCodeCoverTv = view6;
    this.editGCodeDeviceTipTv = view7;
    this.editGCodeDeviceTypeLl = view8;
    this.editGCodeLayerEt = view9;
    this.editGCodeSizeTipTv = view10;
    this.editGCodeSizeTv = view11;
    this.editGCodeSizeValueTv = view12;
    this.editGCodeSubmitFl = view13;
    this.editGroupLayout = view14;
    this.editGroupSubmitBtn = view15;
    this.editNameView = view16;
    this.layerTip = view17;
    this.nameHintTv = view18;
    this.pickImageIv = view19;
    this.pickImageTv = view20;
    this.sizeLi = view21;
    this.commonTitleBar = view22;
    this.typeTip = view23;
    this.typeTvIv = view24;
    this.xTv = view25;
    this.yTv = view26;
    this.zTv = view27;
  }
}
