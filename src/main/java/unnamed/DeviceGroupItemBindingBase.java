/*
 * Holds the four views of a device group row, handed in by the subclass, plus the row's group bean
 * and view model for the subclass to bind; setting the bean is left to the subclass through
 * setBean.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of DeviceGroupItemBinding: the views they pass up and the variables they set. */
public abstract class DeviceGroupItemBindingBase extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView iconIv;
  public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
  public final androidx.appcompat.widget.AppCompatTextView groupNameTv;
  public final androidx.appcompat.widget.AppCompatImageView selectIv;
  /**
   * Both start null and this class never assigns them; mViewModel is untyped, so whoever reads it
   * must cast it.
   */
  protected com.rentetia.moduledevices.model.bean.DeviceGroupBean mBean;
  protected Object mViewModel;

  /**
   * The views arrive in the order iconIv, contentLayout, groupNameTv, selectIv and are stored
   * under those names, after the base class has taken the root and the count of observed fields.
   */
  protected DeviceGroupItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.constraintlayout.widget.ConstraintLayout view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatImageView view3) {
    super(bindingComponent, root, localFieldCount);
    this.iconIv = view0;
    this.contentLayout = view1;
    this.groupNameTv = view2;
    this.selectIv = view3;
  }

  public abstract void setBean(com.rentetia.moduledevices.model.bean.DeviceGroupBean value);
}
