/*
 * Abstract base binding for the print-edit dialog layout. It holds twelve final references, ten
 * views plus the included bindings for the scale editor and the title bar, which a subclass passes
 * to the protected constructor in a fixed order. The constructor forwards localFieldCount to
 * ViewDataBinding and stores each argument in its field; nothing is bound here. The static inflate
 * goes through inflateInternal with the default component, so the mapper picks the concrete
 * binding for the layout, and the result is cast to this type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DeviceSettingsBinding: the views they pass up and the variables they set. */
public abstract class EditPrintServerMainBinding extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatTextView mDevicesTextview11;
  public final unnamed.PrintScaleIncludeBinding editLayout;
  public final androidx.appcompat.widget.AppCompatImageView mModelIvAdd;
  public final androidx.appcompat.widget.AppCompatImageView mModelIvReduce;
  public final androidx.appcompat.widget.AppCompatTextView mModelNametitletv2;
  public final androidx.core.widget.NestedScrollView mModelNestedscrollview;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvSum;
  public final androidx.appcompat.widget.AppCompatTextView mSubmit;
  public final androidx.constraintlayout.widget.ConstraintLayout tips;
  public final androidx.appcompat.widget.AppCompatImageView tipsIconIv;
  public final androidx.appcompat.widget.AppCompatTextView tipsTv;
  public final unnamed.CommonTitleBarBinding titleBar;

  /**
   * The viewN arguments map one-to-one onto the fields in declaration order, view0 to
   * mDevicesTextview11 through view11 to titleBar. Swapping two arguments of the same type, such
   * as view2 and view3, still compiles but swaps the add and reduce icons.
   */
  protected EditPrintServerMainBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatTextView view0,
      unnamed.PrintScaleIncludeBinding view1,
      androidx.appcompat.widget.AppCompatImageView view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.core.widget.NestedScrollView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      androidx.constraintlayout.widget.ConstraintLayout view8,
      androidx.appcompat.widget.AppCompatImageView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      unnamed.CommonTitleBarBinding view11) {
    super(bindingComponent, root, localFieldCount);
    this.mDevicesTextview11 = view0;
    this.editLayout = view1;
    this.mModelIvAdd = view2;
    this.mModelIvReduce = view3;
    this.mModelNametitletv2 = view4;
    this.mModelNestedscrollview = view5;
    this.mModelTvSum = view6;
    this.mSubmit = view7;
    this.tips = view8;
    this.tipsIconIv = view9;
    this.tipsTv = view10;
    this.titleBar = view11;
  }

  /** Inflates m_model_dialog_print_edit_model, whose binding (DeviceSettingsBinding) the module's mapper makes. */
  public static EditPrintServerMainBinding inflate(LayoutInflater inflater) {
    // With a null parent and false, the root comes back unattached; the cast fails if the mapper's
    // binding for this layout does not extend this class.
    return (EditPrintServerMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_model_dialog_print_edit_model, null, false, DataBindingUtil.getDefaultComponent());
  }
}
