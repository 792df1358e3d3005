/*
 * Holds the 50 views of a model filter layout for its subclass, plus two click listeners and a
 * FilterViewModel2 as binding variables. The subclass hands every view to the constructor, and
 * each is stored in the final field of the same name. Unlike BaseBinding, the variable fields here
 * are public, so outside code can read them directly. The abstract setters are implemented by the
 * subclass, and this class itself never assigns the variables.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Generated parent of ModelFilterBinding: the views they pass up and the variables they set. */
public abstract class BaseFilterBinding2 extends ViewDataBinding {
  /**
   * First of the 50 final view fields; each is set once by the constructor from the parameter of
   * the same name.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout constraint;
  /**
   * endMoneyTv and startMoneyTv are the only editable views (AppCompatEditText). Their text comes
   * from typing, so readers must handle an empty string.
   */
  public final androidx.appcompat.widget.AppCompatEditText endMoneyTv;
  public final androidx.appcompat.widget.AppCompatTextView from1;
  public final androidx.appcompat.widget.AppCompatTextView from2;
  public final androidx.appcompat.widget.AppCompatTextView from3;
  public final androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview;
  public final androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview3;
  public final androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview4;
  public final androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview5;
  public final androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview7;
  public final androidx.cardview.widget.CardView mModelCardview;
  /**
   * Five Group helpers: mModelGroup, mModelGroup2, mModelGroup4, mModelGroup6 and
   * mModelGroupSecond. A Group applies its visibility to every view it references, so show or hide
   * a section through its group, not through the single views.
   */
  public final androidx.constraintlayout.widget.Group mModelGroup;
  public final androidx.constraintlayout.widget.Group mModelGroup2;
  public final androidx.constraintlayout.widget.Group mModelGroup4;
  public final androidx.constraintlayout.widget.Group mModelGroup6;
  public final androidx.constraintlayout.widget.Group mModelGroupSecond;
  /**
   * The only scrolling container among the fields.
   */
  public final androidx.core.widget.NestedScrollView mModelNestedscrollview2;
  /**
   * The rating bar; ratingBarTv, a separate AppCompatTextView, is passed eleven parameters later.
   */
  public final androidx.appcompat.widget.AppCompatRatingBar mModelRatingbar;
  public final androidx.appcompat.widget.AppCompatTextView allPrintTv;
  public final androidx.appcompat.widget.AppCompatTextView fdmPrintTv;
  public final androidx.appcompat.widget.AppCompatTextView cldPrintTv;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelpricetv2;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsingletv2;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv2;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv3;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv4;
  /**
   * The fifth numbered sort text view; BaseBinding has only four, so code shared between the two
   * bindings cannot rely on this one.
   */
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv5;
  public final androidx.appcompat.widget.AppCompatTextView ratingBarTv;
  /**
   * One of four RecyclerViews, with recycle3, recyclerViewCopyright and sortRecycle. Each shows
   * nothing until an adapter and a layout manager are attached.
   */
  public final androidx.recyclerview.widget.RecyclerView recycle;
  public final androidx.recyclerview.widget.RecyclerView recycle3;
  public final androidx.recyclerview.widget.RecyclerView recyclerViewCopyright;
  public final androidx.appcompat.widget.AppCompatTextView categoryNameTv;
  /**
   * secondActionView is an AppCompatImageView while firstActionView is an AppCompatTextView, so
   * only the first can show text. Both can take the click listeners below.
   */
  public final androidx.appcompat.widget.AppCompatImageView secondActionView;
  public final androidx.appcompat.widget.AppCompatTextView firstActionView;
  public final androidx.appcompat.widget.AppCompatTextView allPriceTv;
  public final androidx.appcompat.widget.AppCompatTextView freePriceTv;
  /**
   * The only LinearLayout among the fields, a container between the price text views.
   */
  public final android.widget.LinearLayout sortModelPricePayLi;
  public final androidx.appcompat.widget.AppCompatTextView payPriceTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelPriceTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelResetTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelSingleTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelSortTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelTitleTv;
  public final androidx.recyclerview.widget.RecyclerView sortRecycle;
  public final androidx.appcompat.widget.AppCompatTextView sortTipTv;
  public final androidx.appcompat.widget.AppCompatEditText startMoneyTv;
  /**
   * tvHaveAll, tvHavePrintFile and tvHaveReal are the last three constructor parameters, after
   * startMoneyTv.
   */
  public final androidx.appcompat.widget.AppCompatTextView tvHaveAll;
  public final androidx.appcompat.widget.AppCompatTextView tvHavePrintFile;
  public final androidx.appcompat.widget.AppCompatTextView tvHaveReal;
  /**
   * Binding variables: public and not final, so outside code can read or overwrite them without
   * going through the setters below.
   */
  public View.OnClickListener firstClickListener;
  public View.OnClickListener secondClickListener;
  public FilterViewModel2 viewModel;

  /**
   * Arguments come in field order. Most neighbours share the type AppCompatTextView, so two
   * swapped arguments compile without error but bind the wrong views.
   */
  protected BaseFilterBinding2(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout constraint,
      androidx.appcompat.widget.AppCompatEditText endMoneyTv,
      androidx.appcompat.widget.AppCompatTextView from1,
      androidx.appcompat.widget.AppCompatTextView from2,
      androidx.appcompat.widget.AppCompatTextView from3,
      androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview,
      androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview3,
      androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview4,
      androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview5,
      androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview7,
      androidx.cardview.widget.CardView mModelCardview,
      androidx.constraintlayout.widget.Group mModelGroup,
      androidx.constraintlayout.widget.Group mModelGroup2,
      androidx.constraintlayout.widget.Group mModelGroup4,
      androidx.constraintlayout.widget.Group mModelGroup6,
      androidx.constraintlayout.widget.Group mModelGroupSecond,
      androidx.core.widget.NestedScrollView mModelNestedscrollview2,
      androidx.appcompat.widget.AppCompatRatingBar mModelRatingbar,
      androidx.appcompat.widget.AppCompatTextView allPrintTv,
      androidx.appcompat.widget.AppCompatTextView fdmPrintTv,
      androidx.appcompat.widget.AppCompatTextView cldPrintTv,
      androidx.appcompat.widget.AppCompatTextView mModelSortmodelpricetv2,
      androidx.appcompat.widget.AppCompatTextView mModelSortmodelsingletv2,
      androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv,
      androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv2,
      androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv3,
      androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv4,
      androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv5,
      androidx.appcompat.widget.AppCompatTextView ratingBarTv,
      androidx.recyclerview.widget.RecyclerView recycle,
      androidx.recyclerview.widget.RecyclerView recycle3,
      androidx.recyclerview.widget.RecyclerView recyclerViewCopyright,
      androidx.appcompat.widget.AppCompatTextView categoryNameTv,
      androidx.appcompat.widget.AppCompatImageView secondActionView,
      androidx.appcompat.widget.AppCompatTextView firstActionView,
      androidx.appcompat.widget.AppCompatTextView allPriceTv,
      androidx.appcompat.widget.AppCompatTextView freePriceTv,
      android.widget.LinearLayout sortModelPricePayLi,
      androidx.appcompat.widget.AppCompatTextView payPriceTv,
      androidx.appcompat.widget.AppCompatTextView sortModelPriceTv,
      androidx.appcompat.widget.AppCompatTextView sortModelResetTv,
      androidx.appcompat.widget.AppCompatTextView sortModelSingleTv,
      androidx.appcompat.widget.AppCompatTextView sortModelSortTv,
      androidx.appcompat.widget.AppCompatTextView sortModelTitleTv,
      androidx.recyclerview.widget.RecyclerView sortRecycle,
      androidx.appcompat.widget.AppCompatTextView sortTipTv,
      androidx.appcompat.widget.AppCompatEditText startMoneyTv,
      androidx.appcompat.widget.AppCompatTextView tvHaveAll,
      androidx.appcompat.widget.AppCompatTextView tvHavePrintFile,
      androidx.appcompat.widget.AppCompatTextView tvHaveReal) {
    // Hands the root and localFieldCount, the number of observable fields the subclass watches, to
    // ViewDataBinding before any view is stored.
    super(bindingComponent, root, localFieldCount);
    this.constraint = constraint;
    this.endMoneyTv = endMoneyTv;
    this.from1 = from1;
    this.from2 = from2;
    this.from3 = from3;
    this.mModelAppcompattextview = mModelAppcompattextview;
    this.mModelAppcompattextview3 = mModelAppcompattextview3;
    this.mModelAppcompattextview4 = mModelAppcompattextview4;
    this.mModelAppcompattextview5 = mModelAppcompattextview5;
    this.mModelAppcompattextview7 = mModelAppcompattextview7;
    this.mModelCardview = mModelCardview;
    this.mModelGroup = mModelGroup;
    this.mModelGroup2 = mModelGroup2;
    this.mModelGroup4 = mModelGroup4;
    this.mModelGroup6 = mModelGroup6;
    this.mModelGroupSecond = mModelGroupSecond;
    this.mModelNestedscrollview2 = mModelNestedscrollview2;
    this.mModelRatingbar = mModelRatingbar;
    this.allPrintTv = allPrintTv;
    this.fdmPrintTv = fdmPrintTv;
    this.cldPrintTv = cldPrintTv;
    this.mModelSortmodelpricetv2 = mModelSortmodelpricetv2;
    this.mModelSortmodelsingletv2 = mModelSortmodelsingletv2;
    this.mModelSortmodelsorttv = mModelSortmodelsorttv;
    this.mModelSortmodelsorttv2 = mModelSortmodelsorttv2;
    this.mModelSortmodelsorttv3 = mModelSortmodelsorttv3;
    this.mModelSortmodelsorttv4 = mModelSortmodelsorttv4;
    this.mModelSortmodelsorttv5 = mModelSortmodelsorttv5;
    this.ratingBarTv = ratingBarTv;
    this.recycle = recycle;
    this.recycle3 = recycle3;
    this.recyclerViewCopyright = recyclerViewCopyright;
    this.categoryNameTv = categoryNameTv;
    this.secondActionView = secondActionView;
    this.firstActionView = firstActionView;
    this.allPriceTv = allPriceTv;
    this.freePriceTv = freePriceTv;
    this.sortModelPricePayLi = sortModelPricePayLi;
    this.payPriceTv = payPriceTv;
    this.sortModelPriceTv = sortModelPriceTv;
    this.sortModelResetTv = sortModelResetTv;
    this.sortModelSingleTv = sortModelSingleTv;
    this.sortModelSortTv = sortModelSortTv;
    this.sortModelTitleTv = sortModelTitleTv;
    this.sortRecycle = sortRecycle;
    this.sortTipTv = sortTipTv;
    this.startMoneyTv = startMoneyTv;
    this.tvHaveAll = tvHaveAll;
    this.tvHavePrintFile = tvHavePrintFile;
    this.tvHaveReal = tvHaveReal;
  }

  /**
   * Implemented by the subclass; nothing in this class assigns firstClickListener or
   * secondClickListener.
   */
  public abstract void setFirstClickListener(View.OnClickListener firstClickListener);

  public abstract void setSecondClickListener(View.OnClickListener secondClickListener);

  /**
   * Takes the same FilterViewModel2 type that BaseBinding and BaseFilterBinding hold.
   */
  public abstract void setViewModel(FilterViewModel2 viewModel);
}
