package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of AiDetectionItemBinding: the views they pass up and the variables they set. */
public abstract class AiDetectionItemBindingBase extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView titleTv;
  public final androidx.appcompat.widget.AppCompatTextView view1;
  public final androidx.constraintlayout.helper.widget.Layer view3;
  protected com.rentetia.moduledevices.model.bean.AIDetectionItemBean mItem;

  protected AiDetectionItemBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      androidx.appcompat.widget.AppCompatTextView view1,
      androidx.constraintlayout.helper.widget.Layer view2) {
    super(bindingComponent, root, localFieldCount);
    this.titleTv = view0;
    this.view1 = view1;
    this.view3 = view2;
  }

  public abstract void setItem(com.rentetia.moduledevices.model.bean.AIDetectionItemBean value);
}
