/*
 * Keeps the switch, title and layer of an AI detection row as fields set once by the constructor,
 * plus the row's item bean, which subclasses set through setItem and getItem reads back.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of AiDetectionItemBinding: the views they pass up and the variables they set. */
public abstract class AiDetectionItemBindingBase extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView switchView;
  public final androidx.appcompat.widget.AppCompatTextView titleTv;
  public final androidx.constraintlayout.helper.widget.Layer layer;
  /**
   * Null until assigned, so getItem returns null for a row not yet given an item.
   */
  protected com.rentetia.moduledevices.model.bean.AIDetectionItemBean mItem;

  /**
   * view0 to view2 map to switchView, titleTv and layer, in that order.
   */
  protected AiDetectionItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      androidx.constraintlayout.helper.widget.Layer view2) {
    super(bindingComponent, root, localFieldCount);
    this.switchView = view0;
    this.titleTv = view1;
    this.layer = view2;
  }

  public com.rentetia.moduledevices.model.bean.AIDetectionItemBean getItem() {
    return mItem;
  }

  public abstract void setItem(com.rentetia.moduledevices.model.bean.AIDetectionItemBean value);
}
