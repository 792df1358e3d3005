/*
 * Holds 44 views of the m_cs_dialog_edit_custom_device layout as public final fields of an
 * abstract binding that a concrete subclass completes. A subclass passes the views positionally to
 * the protected constructor, which stores each one once. inflate loads the layout from the
 * com.rentetia.modulecloudslice resource class and hands the root to bind, which turns it into a
 * DimensionBindingImpl built with a null component. Callers then read the fields directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DimensionBindingImpl: the views they pass up and the variables they set. */
public abstract class CustomDeviceBinding extends ViewDataBinding {
  /**
   * Each field is assigned exactly once in the constructor, from the parameter at the same
   * position in the list, not from the parameter with the same number.
   */
  public final android.widget.RadioButton heatedBedYesRb;
  public final android.widget.RadioButton heatedBedNoRb;
  public final android.widget.RadioButton originCenterYesRb;
  public final android.widget.RadioButton originCenterNoRb;
  public final androidx.appcompat.widget.AppCompatEditText xSizeEditTv;
  public final androidx.appcompat.widget.AppCompatEditText ySizeEditTv;
  public final androidx.appcompat.widget.AppCompatEditText zSizeEditTv;
  /**
   * Filled from parameter view7, not view4: field names ending in a number do not match parameter
   * numbers.
   */
  public final androidx.appcompat.widget.AppCompatTextView view4;
  public final android.widget.TextView sizeRangeTv;
  public final androidx.appcompat.widget.AppCompatEditText endCommandEditTv;
  public final android.widget.TextView endMaxLengthTv;
  public final android.widget.TextView endLengthTv;
  public final androidx.appcompat.widget.AppCompatEditText firmwareTv;
  /**
   * Fed by parameters view13 and view14 in turn, so view15 holds view13 and view12 holds view14.
   */
  public final android.widget.RadioGroup view15;
  public final android.widget.RadioGroup view12;
  public final androidx.appcompat.widget.AppCompatEditText nozzleSizeEditTv;
  public final androidx.constraintlayout.widget.ConstraintLayout thumbnailLayout;
  public final androidx.appcompat.widget.AppCompatTextView view9;
  public final androidx.appcompat.widget.AppCompatTextView view10;
  public final androidx.appcompat.widget.AppCompatTextView view11;
  public final androidx.appcompat.widget.AppCompatTextView view21;
  public final androidx.appcompat.widget.AppCompatTextView view23;
  public final androidx.appcompat.widget.AppCompatTextView view27;
  public final androidx.appcompat.widget.AppCompatTextView view33;
  public final androidx.appcompat.widget.AppCompatTextView view36;
  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  public final android.view.View view26;
  public final android.widget.RadioGroup view18;
  public final android.widget.TextView view43;
  public final android.widget.TextView view25;
  public final androidx.appcompat.widget.AppCompatImageView view29;
  public final com.qmuiteam.qmui.widget.QMUIRadiusImageView2 mIvBg;
  public final android.widget.ImageView mIvClose;
  public final androidx.appcompat.widget.AppCompatTextView saveTv;
  public final android.widget.TextView view30;
  public final android.widget.TextView startClearTv;
  public final android.widget.TextView endClearTv;
  public final androidx.appcompat.widget.AppCompatEditText nameEditTv;
  public final androidx.appcompat.widget.AppCompatTextView view2;
  public final android.widget.RadioButton ovalRb;
  public final android.widget.RadioButton rectangleRb;
  public final androidx.appcompat.widget.AppCompatEditText startCommandEditTv;
  public final android.widget.TextView startMaxLengthTv;
  public final android.widget.TextView startLengthTv;
  /**
   * The binding of an included layout rather than a View, passed as the last constructor argument.
   */
  public final unnamed.CommonTitleBinding titleBar;

  /**
   * Arguments must come in this exact order; inserting or moving one shifts every later view into
   * the neighbouring field, and the compiler only catches it where the types differ.
   */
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
    // localFieldCount comes from the subclass and sets how many observable fields the base binding
    // tracks.
    super(bindingComponent, root, localFieldCount);
    this.heatedBedYesRb = view0;
    this.heatedBedNoRb = view1;
    this.originCenterYesRb = view2;
    this.originCenterNoRb = view3;
    this.xSizeEditTv = view4;
    this.ySizeEditTv = view5;
    this.zSizeEditTv = view6;
    this.view4 = view7;
    this.sizeRangeTv = view8;
    this.endCommandEditTv = view9;
    this.endMaxLengthTv = view10;
    this.endLengthTv = view11;
    this.firmwareTv = view12;
    this.view15 = view13;
    this.view12 = view14;
    this.nozzleSizeEditTv = view15;
    this.thumbnailLayout = view16;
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
    // view29 is the only numbered field filled from the parameter with the same number.
    this.view29 = view29;
    this.mIvBg = view30;
    this.mIvClose = view31;
    this.saveTv = view32;
    this.view30 = view33;
    this.startClearTv = view34;
    this.endClearTv = view35;
    this.nameEditTv = view36;
    this.view2 = view37;
    this.ovalRb = view38;
    this.rectangleRb = view39;
    this.startCommandEditTv = view40;
    this.startMaxLengthTv = view41;
    this.startLengthTv = view42;
    this.titleBar = view43;
  }

  public static CustomDeviceBinding inflate(LayoutInflater inflater) {
    // A null parent gives the root no parent layout params and leaves it unattached.
    return inflate(inflater, null, false);
  }

  public static CustomDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.rentetia.modulecloudslice.R rather than the imported R; it is
    // inflated detached so the parent only lends layout params.
    View root = inflater.inflate(com.rentetia.modulecloudslice.R.layout.m_cs_dialog_edit_custom_device, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; a null one throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static CustomDeviceBinding bind(View view) {
    // Returns a DimensionBindingImpl built with a null component, not
    // DataBindingUtil.getDefaultComponent() as the other bindings use.
    return new DimensionBindingImpl(null, view);
  }
}
