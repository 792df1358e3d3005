/*
 * Abstract data-binding base for a child model item: it holds the cover, name, description and
 * selected-state views that a concrete subclass passes in, plus the bound ChildModelInfoBean.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulemodel.model.bean.ChildModelInfoBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public abstract class ChildModelInfoBinding extends ViewDataBinding {
  public final AppCompatImageView ivSelected;

  public final QMUIRadiusImageView2 rivCover;

  public final AppCompatTextView tvDesc;

  public final AppCompatTextView tvName;

  /**
   * The subclass's implementation of setChildModelInfo is expected to store the bean here, so its
   * bindings can read it.
   */
  public ChildModelInfoBean mChildModelInfo;

  public ChildModelInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QMUIRadiusImageView2 rivCover, AppCompatTextView tvName, AppCompatTextView tvDesc,
      AppCompatImageView ivSelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rivCover = rivCover;
    this.tvName = tvName;
    this.tvDesc = tvDesc;
    this.ivSelected = ivSelected;
  }

  public abstract void setChildModelInfo(ChildModelInfoBean childModelInfo);
}
