package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DimensionBindingImpl: the views they pass up and the variables they set. */
public abstract class CustomDeviceBinding extends ViewDataBinding {
  public final android.widget.RadioButton view19;
  public final android.widget.RadioButton view20;
  public final android.widget.RadioButton view16;
  public final android.widget.RadioButton view17;
  public final androidx.appcompat.widget.AppCompatEditText view6;
  public final androidx.appcompat.widget.AppCompatEditText view7;
  public final androidx.appcompat.widget.AppCompatEditText view8;
  public final androidx.appcompat.widget.AppCompatTextView view4;
  public final android.widget.TextView view5;
  public final androidx.appcompat.widget.AppCompatEditText view37;
  public final android.widget.TextView view40;
  public final android.widget.TextView view42;
  public final androidx.appcompat.widget.AppCompatEditText view22;
  public final android.widget.RadioGroup view15;
  public final android.widget.RadioGroup view12;
  public final androidx.appcompat.widget.AppCompatEditText view24;
  public final androidx.constraintlayout.widget.ConstraintLayout view28;
  public final androidx.appcompat.widget.AppCompatTextView view9;
  public final androidx.appcompat.widget.AppCompatTextView view10;
  public final androidx.appcompat.widget.AppCompatTextView view11;
  public final androidx.appcompat.widget.AppCompatTextView view21;
  public final androidx.appcompat.widget.AppCompatTextView view23;
  public final androidx.appcompat.widget.AppCompatTextView view27;
  public final androidx.appcompat.widget.AppCompatTextView view33;
  public final androidx.appcompat.widget.AppCompatTextView view36;
  public final android.view.View view26;
  public final android.widget.RadioGroup view18;
  public final android.widget.TextView view43;
  public final android.widget.TextView view25;
  public final androidx.appcompat.widget.AppCompatImageView view29;
  public final com.qmuiteam.qmui.widget.QMUIRadiusImageView2 view31;
  public final android.widget.ImageView view32;
  public final androidx.appcompat.widget.AppCompatTextView view44;
  public final android.widget.TextView view30;
  public final android.widget.TextView view35;
  public final android.widget.TextView view38;
  public final androidx.appcompat.widget.AppCompatEditText view3;
  public final androidx.appcompat.widget.AppCompatTextView view2;
  public final android.widget.RadioButton view13;
  public final android.widget.RadioButton view14;
  public final androidx.appcompat.widget.AppCompatEditText view34;
  public final android.widget.TextView view41;
  public final android.widget.TextView view39;
  public final unnamed.CommonTitleBinding view1;
  protected Object mIvClose;
  protected Object mTvAdd;
  protected Object mTvClear;
  protected Object mClAdd;
  protected Object mIvBg;
  protected Object mSubmit;
  protected Object mTvClear2;
  protected Object mIvAdd;

  protected CustomDeviceBinding(Object bindingComponent, View root, int localFieldCount,
      android.widget.RadioButton view0,
      android.widget.RadioButton view1,
      android.widget.RadioButton view2,
      android.widget.RadioButton view3,
      androidx.appcompat.widget.AppCompatEditText view4,
      androidx.appcompat.widget.AppCompatEditText view5,
      androidx.appcompat.widget.AppCompatEditText view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      android.widget.TextView view8,
      androidx.appcompat.widget.AppCompatEditText view9,
      android.widget.TextView view10,
      android.widget.TextView view11,
      androidx.appcompat.widget.AppCompatEditText view12,
      android.widget.RadioGroup view13,
      android.widget.RadioGroup view14,
      androidx.appcompat.widget.AppCompatEditText view15,
      androidx.constraintlayout.widget.ConstraintLayout view16,
      androidx.appcompat.widget.AppCompatTextView view17,
      androidx.appcompat.widget.AppCompatTextView view18,
      androidx.appcompat.widget.AppCompatTextView view19,
      androidx.appcompat.widget.AppCompatTextView view20,
      androidx.appcompat.widget.AppCompatTextView view21,
      androidx.appcompat.widget.AppCompatTextView view22,
      androidx.appcompat.widget.AppCompatTextView view23,
      androidx.appcompat.widget.AppCompatTextView view24,
      android.view.View view25,
      android.widget.RadioGroup view26,
      android.widget.TextView view27,
      android.widget.TextView view28,
      androidx.appcompat.widget.AppCompatImageView view29,
      com.qmuiteam.qmui.widget.QMUIRadiusImageView2 view30,
      android.widget.ImageView view31,
      androidx.appcompat.widget.AppCompatTextView view32,
      android.widget.TextView view33,
      android.widget.TextView view34,
      android.widget.TextView view35,
      androidx.appcompat.widget.AppCompatEditText view36,
      androidx.appcompat.widget.AppCompatTextView view37,
      android.widget.RadioButton view38,
      android.widget.RadioButton view39,
      androidx.appcompat.widget.AppCompatEditText view40,
      android.widget.TextView view41,
      android.widget.TextView view42,
      unnamed.CommonTitleBinding view43) {
    super(bindingComponent, root, localFieldCount);
    this.view19 = view0;
    this.view20 = view1;
    this.view16 = view2;
    this.view17 = view3;
    this.view6 = view4;
    this.view7 = view5;
    this.view8 = view6;
    this.view4 = view7;
    this.view5 = view8;
    this.view37 = view9;
    this.view40 = view10;
    this.view42 = view11;
    this.view22 = view12;
    this.view15 = view13;
    this.view12 = view14;
    this.view24 = view15;
    this.view28 = view16;
    this.view9 = view17;
    this.view10 = view18;
    this.view11 = view19;
    this.view21 = view20;
    this.view23 = view21;
    this.view27 = view22;
    this.view33 = view23;
    this.view36 = view24;
    this.view26 = view25;
    this.view18 = view26;
    this.view43 = view27;
    this.view25 = view28;
    this.view29 = view29;
    this.view31 = view30;
    this.view32 = view31;
    this.view44 = view32;
    this.view30 = view33;
    this.view35 = view34;
    this.view38 = view35;
    this.view3 = view36;
    this.view2 = view37;
    this.view13 = view38;
    this.view14 = view39;
    this.view34 = view40;
    this.view41 = view41;
    this.view39 = view42;
    this.view1 = view43;
  }
}
