/*
 * Binding parent for one filter category row. It holds no view fields, only a CommonItemBean item
 * and a FilterViewModel2, both protected and set through abstract setters that the subclass
 * implements.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of FilterCategoryItemBinding: the views they pass up and the variables they set. */
public abstract class BaseFilterBinding extends ViewDataBinding {
  protected com.rentetia.baselibrary.model.bean.CommonItemBean item;
  protected unnamed.FilterViewModel2 viewModel;

  protected BaseFilterBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setItem(com.rentetia.baselibrary.model.bean.CommonItemBean value);

  public abstract void setViewModel(unnamed.FilterViewModel2 value);
}
