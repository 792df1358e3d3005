/*
 * Abstract base holding the nineteen views of the print-setting dialog. They are a close icon,
 * title and divider, three input rows for printer, filament and processes, and a bar with left and
 * right buttons. A subclass finds the views and passes them up through the single constructor,
 * which only stores them.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of PrintSettingDialogBinding: the views they pass up and the variables they set. */
public abstract class PrintSettingDialogBindingBase extends ViewDataBinding {
  /**
   * Each input row repeats the same four parts: a round container, a title, an edit text and a
   * clear icon.
   */
  public final androidx.appcompat.widget.LinearLayoutCompat btnLayout;
  public final androidx.appcompat.widget.AppCompatImageView closeIv;
  public final android.view.View dialogLineView;
  public final androidx.appcompat.widget.AppCompatTextView dialogTitleTv;
  public final androidx.appcompat.widget.AppCompatImageView filamentClear;
  public final androidx.appcompat.widget.AppCompatEditText filamentEt;
  public final androidx.appcompat.widget.AppCompatTextView filamentTitle;
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout filamentView;
  public final androidx.appcompat.widget.AppCompatButton leftTv;
  public final android.view.View lineView;
  public final androidx.appcompat.widget.AppCompatImageView printerClear;
  public final androidx.appcompat.widget.AppCompatEditText printerEt;
  public final androidx.appcompat.widget.AppCompatTextView printerTitle;
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout printerView;
  public final androidx.appcompat.widget.AppCompatImageView processesClear;
  public final androidx.appcompat.widget.AppCompatEditText processesEt;
  public final androidx.appcompat.widget.AppCompatTextView processesTitle;
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout processesView;
  public final androidx.appcompat.widget.AppCompatButton rightTv;

  /**
   * Parameters are matched by position, not by name: view0 to view18 fill the fields in the order
   * written below. The three AppCompatEditText slots (5, 11 and 15), the title views and the clear
   * icons share types. Swapping two of them in a subclass therefore compiles but wires the wrong
   * row.
   */
  protected PrintSettingDialogBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.LinearLayoutCompat view0,
      androidx.appcompat.widget.AppCompatImageView view1,
      android.view.View view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatImageView view4,
      androidx.appcompat.widget.AppCompatEditText view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout view7,
      androidx.appcompat.widget.AppCompatButton view8,
      android.view.View view9,
      androidx.appcompat.widget.AppCompatImageView view10,
      androidx.appcompat.widget.AppCompatEditText view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout view13,
      androidx.appcompat.widget.AppCompatImageView view14,
      androidx.appcompat.widget.AppCompatEditText view15,
      androidx.appcompat.widget.AppCompatTextView view16,
      com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout view17,
      androidx.appcompat.widget.AppCompatButton view18) {
    // localFieldCount sizes the base class's table of observed fields, and the binding component
    // is passed on unchanged.
    super(bindingComponent, root, localFieldCount);
    this.btnLayout = view0;
    this.closeIv = view1;
    this.dialogLineView = view2;
    this.dialogTitleTv = view3;
    this.filamentClear = view4;
    this.filamentEt = view5;
    this.filamentTitle = view6;
    this.filamentView = view7;
    this.leftTv = view8;
    this.lineView = view9;
    this.printerClear = view10;
    this.printerEt = view11;
    this.printerTitle = view12;
    this.printerView = view13;
    this.processesClear = view14;
    this.processesEt = view15;
    this.processesTitle = view16;
    this.processesView = view17;
    // Every field is final and assigned only here, so none changes after construction.
    this.rightTv = view18;
  }
}
