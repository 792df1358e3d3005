/*
 * Declares the typed views of the LCD/DLP slice parameters sheet and the two values it shows: a
 * device type bean and a map of string parameters. A subclass passes 43 views to the constructor
 * in a fixed order, and each one lands in the field at the same position. The content section is
 * looked up on the root by id instead. inflate builds the m_cs_lcd_params_content_layout_v2 layout
 * through the default binding component, and the subclass implements the two abstract setters.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of LcdParamsBinding: the views they pass up and the variables they set. */
public abstract class DlpSliceBinding extends ViewDataBinding {
  /**
   * Constructor arguments view0 to view5 fill the aliasing and gray range fields, in the order
   * these six are declared.
   */
  public final androidx.appcompat.widget.AppCompatImageView aliasingIv;
  public final android.view.View aliasingLineView;
  public final androidx.appcompat.widget.AppCompatTextView aliasingTv;
  public final androidx.appcompat.widget.AppCompatTextView grayRangeTv;
  public final androidx.appcompat.widget.AppCompatTextView aliasingTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView grayRangeTitleTv;
  /**
   * Arguments view6 to view11: the device type row, with its layout, icon, line, name, title and
   * value.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout deviceTypeLayout;
  public final androidx.appcompat.widget.AppCompatImageView lcdDeviceTypeIv;
  public final android.view.View lcdDeviceTypeLineView;
  public final androidx.appcompat.widget.AppCompatTextView deviceTypeNameTv;
  public final androidx.appcompat.widget.AppCompatTextView lcdDeviceTypeTitleIv;
  public final androidx.appcompat.widget.AppCompatTextView lcdDeviceTypeTv;
  /**
   * Arguments view12 and view13 sit between the device type and support groups. Their place in the
   * order matters, not their names.
   */
  public final androidx.appcompat.widget.AppCompatTextView xyOffsetEnableTv;
  public final androidx.appcompat.widget.AppCompatTextView zOffsetEnableTv;
  /**
   * Arguments view14 to view23: support density, support enable, its icon and line, the support
   * detail layout, the pad enable pair and the support label.
   */
  public final androidx.appcompat.widget.AppCompatTextView supportDensityTv;
  public final androidx.appcompat.widget.AppCompatTextView supportDensityTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView supportEnableTv;
  public final androidx.appcompat.widget.AppCompatTextView supportEnableTitleTv;
  public final androidx.appcompat.widget.AppCompatImageView supportIv;
  public final android.view.View supportLineView;
  public final androidx.constraintlayout.widget.ConstraintLayout supportDetailLayout;
  public final androidx.appcompat.widget.AppCompatTextView padEnableTv;
  public final androidx.appcompat.widget.AppCompatTextView padEnableTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView supportLabelTv;
  /**
   * Argument view24. As a ConstraintLayout Group, it sets the visibility of all the views it
   * references at once.
   */
  public final androidx.constraintlayout.widget.Group layerHeightGroup;
  /**
   * Arguments view25 to view29: the thickness icon and line, the layer height text and the
   * thickness title and value.
   */
  public final androidx.appcompat.widget.AppCompatImageView lcdThicknessIv;
  public final android.view.View lcdThicknessLineView;
  public final androidx.appcompat.widget.AppCompatTextView layerHeightTv;
  public final androidx.appcompat.widget.AppCompatTextView lcdThicknessTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView lcdThicknessTv;
  /**
   * Arguments view30 to view41. The z and xy views interleave here (zOffsetIv is view32,
   * xyOffsetIv is view33), so keep the argument order when changing either list.
   */
  public final androidx.appcompat.widget.AppCompatTextView xyOffsetValueTv;
  public final androidx.appcompat.widget.AppCompatTextView xyOffsetValueTitleTv;
  public final androidx.appcompat.widget.AppCompatImageView zOffsetIv;
  public final androidx.appcompat.widget.AppCompatImageView xyOffsetIv;
  public final android.view.View zOffsetLineView;
  public final android.view.View xyOffsetLineView;
  public final androidx.appcompat.widget.AppCompatTextView zOffsetValueTv;
  public final androidx.appcompat.widget.AppCompatTextView zOffsetTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView xyOffsetTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView zOffsetValueTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView xyOffsetLabelTv;
  public final androidx.appcompat.widget.AppCompatTextView zOffsetLabelTv;
  /**
   * The last argument, view42, even though the other aliasing views come first.
   */
  public final androidx.appcompat.widget.AppCompatTextView aliasingLabelTv;
  /** The parameters sheet's DLP content section, read by its id; the children pass no such view up. */
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  /**
   * The parameter values by string key, as last given to setParams; null until set.
   */
  protected java.util.HashMap<String, String> mParams;
  /**
   * The device type being shown, as last given to setDeviceTypeInfo; null until set.
   */
  protected com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean mDeviceTypeInfo;

  /**
   * localFieldCount goes to the superclass unchanged. Each view argument is stored as is, so a
   * null passed here stays null in its field.
   */
  protected DlpSliceBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      android.view.View view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.constraintlayout.widget.ConstraintLayout view6,
      androidx.appcompat.widget.AppCompatImageView view7,
      android.view.View view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatTextView view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.appcompat.widget.AppCompatTextView view13,
      androidx.appcompat.widget.AppCompatTextView view14,
      androidx.appcompat.widget.AppCompatTextView view15,
      androidx.appcompat.widget.AppCompatTextView view16,
      androidx.appcompat.widget.AppCompatTextView view17,
      androidx.appcompat.widget.AppCompatImageView view18,
      android.view.View view19,
      androidx.constraintlayout.widget.ConstraintLayout view20,
      androidx.appcompat.widget.AppCompatTextView view21,
      androidx.appcompat.widget.AppCompatTextView view22,
      androidx.appcompat.widget.AppCompatTextView view23,
      androidx.constraintlayout.widget.Group view24,
      androidx.appcompat.widget.AppCompatImageView view25,
      android.view.View view26,
      androidx.appcompat.widget.AppCompatTextView view27,
      androidx.appcompat.widget.AppCompatTextView view28,
      androidx.appcompat.widget.AppCompatTextView view29,
      androidx.appcompat.widget.AppCompatTextView view30,
      androidx.appcompat.widget.AppCompatTextView view31,
      androidx.appcompat.widget.AppCompatImageView view32,
      androidx.appcompat.widget.AppCompatImageView view33,
      android.view.View view34,
      android.view.View view35,
      androidx.appcompat.widget.AppCompatTextView view36,
      androidx.appcompat.widget.AppCompatTextView view37,
      androidx.appcompat.widget.AppCompatTextView view38,
      androidx.appcompat.widget.AppCompatTextView view39,
      androidx.appcompat.widget.AppCompatTextView view40,
      androidx.appcompat.widget.AppCompatTextView view41,
      androidx.appcompat.widget.AppCompatTextView view42) {
    super(bindingComponent, root, localFieldCount);
    this.aliasingIv = view0;
    this.aliasingLineView = view1;
    this.aliasingTv = view2;
    this.grayRangeTv = view3;
    this.aliasingTitleTv = view4;
    this.grayRangeTitleTv = view5;
    this.deviceTypeLayout = view6;
    this.lcdDeviceTypeIv = view7;
    this.lcdDeviceTypeLineView = view8;
    this.deviceTypeNameTv = view9;
    this.lcdDeviceTypeTitleIv = view10;
    this.lcdDeviceTypeTv = view11;
    this.xyOffsetEnableTv = view12;
    this.zOffsetEnableTv = view13;
    this.supportDensityTv = view14;
    this.supportDensityTitleTv = view15;
    this.supportEnableTv = view16;
    this.supportEnableTitleTv = view17;
    this.supportIv = view18;
    this.supportLineView = view19;
    this.supportDetailLayout = view20;
    this.padEnableTv = view21;
    this.padEnableTitleTv = view22;
    this.supportLabelTv = view23;
    this.layerHeightGroup = view24;
    this.lcdThicknessIv = view25;
    this.lcdThicknessLineView = view26;
    this.layerHeightTv = view27;
    this.lcdThicknessTitleTv = view28;
    this.lcdThicknessTv = view29;
    this.xyOffsetValueTv = view30;
    this.xyOffsetValueTitleTv = view31;
    this.zOffsetIv = view32;
    this.xyOffsetIv = view33;
    this.zOffsetLineView = view34;
    this.xyOffsetLineView = view35;
    this.zOffsetValueTv = view36;
    this.zOffsetTitleTv = view37;
    this.xyOffsetTitleTv = view38;
    this.zOffsetValueTitleTv = view39;
    this.xyOffsetLabelTv = view40;
    this.zOffsetLabelTv = view41;
    this.aliasingLabelTv = view42;
    // Not a constructor argument. It is looked up on the root after the other fields are set, and
    // it is null if the inflated root holds no view with that id.
    this.contentLayout = root.findViewById(R.id.contentLayout);
  }

  /** The LCD params content layout, which the mapper binds with LcdParamsBinding. */
  public static DlpSliceBinding inflate(LayoutInflater inflater) {
    // Built with no parent and not attached. The cast holds only if the binding the mapper makes
    // for this layout is a DlpSliceBinding.
    return (DlpSliceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.m_cs_lcd_params_content_layout_v2, null, false,
        androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The subclass implements this; the value is a DeviceTypeInfoBean, and a call may trigger a
   * rebind of the views that use it.
   */
  public abstract void setDeviceTypeInfo(com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean value);

  /**
   * The subclass implements this. The map is typed HashMap, so callers must pass that type and not
   * just any Map.
   */
  public abstract void setParams(java.util.HashMap<String, String> value);
}
