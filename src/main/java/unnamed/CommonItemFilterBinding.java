/*
 * Declares an abstract data binding that holds a title text view and two bound variables, a
 * CommonItemBean and a FilterViewModel2, whose setters are left to a subclass.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rentetia.baselibrary.model.bean.CommonItemBean;

public abstract class CommonItemFilterBinding extends ViewDataBinding {

  public CommonItemBean commonItem;
  public FilterViewModel2 viewModel;
  public final AppCompatTextView titleTv;

  public CommonItemFilterBinding(
      Object object, View view,
      int localFieldCount,
      AppCompatTextView appCompatTextView) {
    // localFieldCount is the number of observable slots the subclass will track.
    super(object, view, localFieldCount);
    this.titleTv = appCompatTextView;
  }

  public abstract void setCommonItem(CommonItemBean commonItem);

  public abstract void setViewModel(FilterViewModel2 viewModel);
}
