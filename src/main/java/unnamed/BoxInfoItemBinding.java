/*
 * Declares the info row's views and item as an abstract binding. The concrete subclass comes from
 * DataBindingUtil, which both inflate and bind use, and that subclass implements setItem.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.model.bean.BoxDataInfo;
import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_fragment_info_item (BoxInfoFragment's row); the mapper makes its FragmentInfoItemBinding. */
public abstract class BoxInfoItemBinding extends ViewDataBinding {
  /** The row's title and its value. */
  public final TextView titleTv;
  public final TextView contentTv;
  public final TextView copyTv;
  /**
   * Read back by getItem. Only a subclass can store it, so it stays null until setItem's
   * implementation does.
   */
  protected BoxDataInfo mItem;

  protected BoxInfoItemBinding(Object bindingComponent, View root, int localFieldCount, TextView titleTv, TextView contentTv, TextView copyTv) {
    super(bindingComponent, root, localFieldCount);
    this.titleTv = titleTv;
    this.contentTv = contentTv;
    this.copyTv = copyTv;
  }

  public static BoxInfoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BoxInfoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Goes through DataBindingUtil so the registered mapper picks the concrete class for this
    // layout id.
    return DataBindingUtil.inflate(inflater, R.layout.m_devices_fragment_info_item, parent, attachToParent);
  }

  public static BoxInfoItemBinding bind(View view) {
    // Reuses a binding already tagged on the view; otherwise it asks the mapper for one.
    return DataBindingUtil.bind(view);
  }

  public abstract void setItem(BoxDataInfo item);

  public BoxDataInfo getItem() {
    return mItem;
  }
}
