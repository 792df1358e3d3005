/*
 * Abstract holder for ten views of a model card, set once by the constructor, which a subclass
 * calls with views it has already resolved. Unlike the other bindings here, it neither inflates
 * nor maps views itself. The count of observed fields also comes from the subclass.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ModelCardBinding: the views they pass up and the variables they set. */
public abstract class ModelCardBindingBase extends ViewDataBinding {
  public final androidx.appcompat.widget.AppCompatImageView categoryIv;
  public final android.widget.ImageView draftProgressSvg;
  public final android.widget.FrameLayout icon;
  public final androidx.appcompat.widget.AppCompatImageView lockIv;
  public final androidx.appcompat.widget.AppCompatImageView menuIv;
  public final androidx.appcompat.widget.AppCompatTextView modelCategoryNameTv;
  public final androidx.constraintlayout.widget.ConstraintLayout modelItemLayout;
  public final androidx.appcompat.widget.AppCompatTextView modelNameTv;
  public final android.view.View modelThumbnailCoverUp;
  public final com.qmuiteam.qmui.widget.QMUIRadiusImageView2 modelThumbnailIv;

  /**
   * Parameters are assigned by position, from view0 to categoryIv through view9 to
   * modelThumbnailIv. Types catch most swaps at compile time. But categoryIv, lockIv and menuIv
   * share a type, as do modelCategoryNameTv and modelNameTv, so swaps among those go unnoticed.
   */
  protected ModelCardBindingBase(Object bindingComponent, View root, int localFieldCount,
      androidx.appcompat.widget.AppCompatImageView view0,
      android.widget.ImageView view1,
      android.widget.FrameLayout view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      androidx.appcompat.widget.AppCompatImageView view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.constraintlayout.widget.ConstraintLayout view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      android.view.View view8,
      com.qmuiteam.qmui.widget.QMUIRadiusImageView2 view9) {
    // localFieldCount is passed on unchanged; it sets how many observed fields the subclass may
    // register.
    super(bindingComponent, root, localFieldCount);
    this.categoryIv = view0;
    this.draftProgressSvg = view1;
    this.icon = view2;
    this.lockIv = view3;
    this.menuIv = view4;
    this.modelCategoryNameTv = view5;
    this.modelItemLayout = view6;
    this.modelNameTv = view7;
    this.modelThumbnailCoverUp = view8;
    this.modelThumbnailIv = view9;
  }
}
