package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of CollectActionBinding: the views they pass up and the variables they set. */
public abstract class ModelDetailTitleBinding extends ViewDataBinding {
  public final unnamed.ModelDetailAddToCartLayoutBinding collectIcon;
  public final androidx.constraintlayout.widget.Guideline bottomLeftGuide;
  public final androidx.constraintlayout.widget.ConstraintLayout collectActionFl;
  public final androidx.appcompat.widget.AppCompatImageView collectText;
  public final androidx.appcompat.widget.AppCompatTextView commentText;
  public final android.view.View commentActionFl;
  public final androidx.appcompat.widget.AppCompatImageView commentActionIv;
  public final androidx.appcompat.widget.AppCompatTextView likeView;
  public final android.view.View likeActionFl;
  public final com.rentetia.baselibrary.weight.SVGLikeView likeText;
  public final androidx.appcompat.widget.AppCompatTextView cartContainer;
  public final androidx.appcompat.widget.AppCompatTextView shareContainer;
  public final androidx.appcompat.widget.AppCompatTextView view7;
  protected unnamed.ModelDetailViewModel mViewModel;
  protected java.lang.Boolean mCartEnabled;
  protected java.lang.Boolean mRootVisible;
  protected java.lang.Boolean mCollected;
  protected java.lang.Integer mCount;
  protected java.lang.Boolean mShowAddToCart;
  protected java.lang.Boolean mLiked;
  protected java.lang.String mTextValue;
  protected java.lang.Boolean mShareShown;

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
    this.collectIcon = view0;
    this.bottomLeftGuide = view1;
    this.collectActionFl = view2;
    this.collectText = view3;
    this.commentText = view4;
    this.commentActionFl = view5;
    this.commentActionIv = view6;
    this.likeView = view7;
    this.likeActionFl = view8;
    this.likeText = view9;
    this.cartContainer = view10;
    this.shareContainer = view11;
    this.view7 = view12;
  }

  public abstract void setLifecycleOwner(androidx.lifecycle.LifecycleOwner value);

  public abstract void setShowAddToCart(java.lang.Boolean value);

  public abstract void setCollected(java.lang.Boolean value);

  public abstract void setCount(java.lang.Integer value);

  public abstract void setLiked(java.lang.Boolean value);

  public abstract void setShareShown(java.lang.Boolean value);

  public abstract void setTextValue(java.lang.String value);

  public abstract void setRootVisible(java.lang.Boolean value);

  public abstract void setCartEnabled(java.lang.Boolean value);

  public abstract void setViewModel(unnamed.ModelDetailViewModel value);
}
