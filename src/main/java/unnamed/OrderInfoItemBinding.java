/*
 * Holds the views of an order-info item and the bean shown in them. The public final fields keep
 * five text views (model name, order number, price, status and time) and a cover image, fixed at
 * construction. The orderInfo variable is set through the abstract setOrderInfo.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.rentetia.modulemodel.model.bean.ModelOrderInfoBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public abstract class OrderInfoItemBinding extends androidx.databinding.ViewDataBinding {

  public final AppCompatTextView modelNameText;
  public final AppCompatTextView orderNoText;
  public final AppCompatTextView priceText;
  public final AppCompatTextView statusText;
  public final AppCompatTextView timeText;
  public final QMUIRadiusImageView2 coverImage;
  /**
   * Not final, and the constructor doesn't set it, so it is null until something assigns it.
   */
  public ModelOrderInfoBean orderInfo;

  public OrderInfoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView modelNameText, AppCompatTextView orderNoText, AppCompatTextView priceText,
      AppCompatTextView statusText, AppCompatTextView timeText,
      QMUIRadiusImageView2 coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.modelNameText = modelNameText;
    this.orderNoText = orderNoText;
    this.priceText = priceText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.coverImage = coverImage;
  }

  /**
   * Implemented by the concrete binding class.
   */
  public abstract void setOrderInfo(ModelOrderInfoBean orderInfo);
}
