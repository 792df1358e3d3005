/*
 * Abstract binding base for the detail screen's bottom action bar. A concrete subclass passes up
 * an included ModelDetailAddToCartLayoutBinding and twelve views in fixed constructor order, and
 * it fills the layout variables through its setters. The protected m-fields are written only
 * through the abstract setters, whose bodies live in the subclass. The four public fields further
 * down are plain holders that the screen sets and reads itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of CollectActionBinding: the views they pass up and the variables they set. */
public abstract class ModelDetailTitleBinding extends ViewDataBinding {
  /**
   * The included layout's own binding, so its show flag and view model are set on it separately.
   */
  public final unnamed.ModelDetailAddToCartLayoutBinding addToCartLayout;
  public final androidx.constraintlayout.widget.Guideline bottomLeftGuide;
  public final androidx.constraintlayout.widget.ConstraintLayout collectActionFl;
  public final androidx.appcompat.widget.AppCompatImageView collectIcon;
  public final androidx.appcompat.widget.AppCompatTextView collectText;
  /**
   * Typed as View, like likeActionFl, so the subclass may pass any view type for these ids.
   */
  public final android.view.View commentActionFl;
  public final androidx.appcompat.widget.AppCompatImageView commentActionIv;
  public final androidx.appcompat.widget.AppCompatTextView commentText;
  public final android.view.View likeActionFl;
  public final com.rentetia.baselibrary.weight.SVGLikeView likeView;
  public final androidx.appcompat.widget.AppCompatTextView likeText;
  /**
   * A text view, as is shareContainer, so both can show a label directly.
   */
  public final androidx.appcompat.widget.AppCompatTextView cartContainer;
  public final androidx.appcompat.widget.AppCompatTextView shareContainer;
  /**
   * Written by the subclass setter; this base class never reads its m-fields.
   */
  protected unnamed.ModelDetailViewModel mViewModel;
  protected java.lang.Boolean mCartEnabled;
  protected java.lang.Boolean mRootVisible;
  protected java.lang.Boolean mCollected;
  protected java.lang.Integer mCount;
  protected java.lang.Boolean mShowAddToCart;
  protected java.lang.Boolean mLiked;
  protected java.lang.String mTextValue;
  protected java.lang.Boolean mShareShown;

  /**
   * localFieldCount goes straight to the base class, which sizes its observed-field table with it.
   */
  protected ModelDetailTitleBinding(Object bindingComponent, View root, int localFieldCount,
      unnamed.ModelDetailAddToCartLayoutBinding view0,
      androidx.constraintlayout.widget.Guideline view1,
      androidx.constraintlayout.widget.ConstraintLayout view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      android.view.View view5,
      androidx.appcompat.widget.AppCompatImageView view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      android.view.View view8,
      com.rentetia.baselibrary.weight.SVGLikeView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatTextView view11,
      androidx.appcompat.widget.AppCompatTextView view12) {
    super(bindingComponent, root, localFieldCount);
    // view0 through view12 map onto the fields in declaration order; a subclass passing them in
    // another order would hand a view to the wrong field, and the compiler catches this only when
    // the types differ.
    this.addToCartLayout = view0;
    this.bottomLeftGuide = view1;
    this.collectActionFl = view2;
    this.collectIcon = view3;
    this.collectText = view4;
    this.commentActionFl = view5;
    this.commentActionIv = view6;
    this.commentText = view7;
    this.likeActionFl = view8;
    this.likeView = view9;
    this.likeText = view10;
    this.cartContainer = view11;
    this.shareContainer = view12;
  }

  public abstract void setShowAddToCart(java.lang.Boolean value);

  public abstract void setCollected(java.lang.Boolean value);

  public abstract void setCount(java.lang.Integer value);

  public abstract void setLiked(java.lang.Boolean value);

  public abstract void setShareShown(java.lang.Boolean value);

  public abstract void setTextValue(java.lang.String value);

  public abstract void setRootVisible(java.lang.Boolean value);

  public abstract void setCartEnabled(java.lang.Boolean value);

  public abstract void setViewModel(unnamed.ModelDetailViewModel value);

  // Variables the detail screen passes in that the action-bar layout does not bind: held here only.
  public java.lang.Boolean editable;
  /**
   * The boxed Booleans start null, while the two primitive flags below start false.
   */
  public java.lang.Boolean loading;
  public boolean hasPrintContent;
  public boolean hasModels;

  public void setEditable(java.lang.Boolean value) {
    // Stores the value only; unlike the abstract setters, no subclass code runs.
    this.editable = value;
  }

  public void setLoading(java.lang.Boolean value) {
    this.loading = value;
  }

  public void setHasPrintContent(boolean value) {
    this.hasPrintContent = value;
  }

  public void setHasModels(boolean value) {
    this.hasModels = value;
  }
}
