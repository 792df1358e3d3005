/*
 * Holds the 44 views of a filter layout for its subclass, plus three binding variables: a
 * FilterViewModel2 and two click listeners. The subclass passes every view to the constructor in a
 * fixed order, and each view is stored once in a final field. No setters are declared for the
 * variable fields, so assigning them falls to the subclass or to code in this package. The views
 * include two editable text fields, four RecyclerViews and four ConstraintLayout Groups that
 * switch sets of views on or off.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of FilterCategoryBinding: the views they pass up and the variables they set. */
public abstract class BaseBinding extends ViewDataBinding {
  /**
   * This is view0, the first constructor argument. Every field below is final and is filled in
   * parameter order, ending with startMoneyTv as view43.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout constraint;
  /**
   * endMoneyTv and startMoneyTv are the only editable views (AppCompatEditText). Their text is
   * whatever the user typed, so reading code must handle an empty string.
   */
  public final androidx.appcompat.widget.AppCompatEditText endMoneyTv;
  public final androidx.appcompat.widget.AppCompatTextView from1;
  public final androidx.appcompat.widget.AppCompatTextView from2;
  public final androidx.appcompat.widget.AppCompatTextView from3;
  public final androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview3;
  public final androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview4;
  public final androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview5;
  public final androidx.appcompat.widget.AppCompatTextView mModelAppcompattextview7;
  public final androidx.cardview.widget.CardView mModelCardview;
  /**
   * Four Group helpers. A Group applies its visibility to every view it references, so show or
   * hide a section through its group rather than through the single views, which the group would
   * override.
   */
  public final androidx.constraintlayout.widget.Group mModelGroup;
  public final androidx.constraintlayout.widget.Group mModelGroup2;
  public final androidx.constraintlayout.widget.Group mModelGroup3;
  public final androidx.constraintlayout.widget.Group mModelGroup4;
  public final androidx.core.widget.NestedScrollView mModelNestedscrollview2;
  /**
   * The rating bar; ratingBarTv, a separate text view, comes ten parameters later as view25.
   */
  public final androidx.appcompat.widget.AppCompatRatingBar mModelRatingbar;
  public final androidx.appcompat.widget.AppCompatTextView sortModelSingleAllTv;
  /**
   * Although named like a layout, sortModelSingleLayout is an AppCompatTextView, and so is
   * sortModelSingleLayout2 (view33).
   */
  public final androidx.appcompat.widget.AppCompatTextView sortModelSingleLayout;
  public final androidx.appcompat.widget.AppCompatTextView sortModelSingleVip;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelpricetv2;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsingletv2;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv;
  /**
   * Four numbered sort text views here (mModelSortmodelsorttv to mModelSortmodelsorttv4) against
   * five in BaseFilterBinding2. Code shared between the two bindings cannot expect a fifth one
   * here.
   */
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv2;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv3;
  public final androidx.appcompat.widget.AppCompatTextView mModelSortmodelsorttv4;
  public final androidx.appcompat.widget.AppCompatTextView ratingBarTv;
  /**
   * One of four RecyclerViews, with recycle3, recyclerViewCopyright and sortRecycle (view41). Each
   * shows nothing until an adapter and a layout manager are attached.
   */
  public final androidx.recyclerview.widget.RecyclerView recycle;
  public final androidx.recyclerview.widget.RecyclerView recycle3;
  public final androidx.recyclerview.widget.RecyclerView recyclerViewCopyright;
  public final androidx.appcompat.widget.AppCompatTextView materialTextView2;
  /**
   * Despite its name this is an AppCompatImageView, unlike materialTextView2 and
   * materialTextView9, which are text views; setting text on it is not possible.
   */
  public final androidx.appcompat.widget.AppCompatImageView materialTextView6;
  public final androidx.appcompat.widget.AppCompatTextView materialTextView9;
  public final androidx.appcompat.widget.AppCompatTextView sortModelSingleAllTv2;
  public final androidx.appcompat.widget.AppCompatTextView sortModelSingleLayout2;
  /**
   * The only LinearLayout among the fields; it is a container, not a text view like its
   * neighbours.
   */
  public final android.widget.LinearLayout sortModelPayLayout;
  public final androidx.appcompat.widget.AppCompatTextView sortModelSingleVip2;
  public final androidx.appcompat.widget.AppCompatTextView sortModelPriceTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelResetTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelSingleTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelSortTv;
  public final androidx.appcompat.widget.AppCompatTextView sortModelTitleTv;
  public final androidx.recyclerview.widget.RecyclerView sortRecycle;
  public final androidx.appcompat.widget.AppCompatTextView sortTipTv;
  public final androidx.appcompat.widget.AppCompatEditText startMoneyTv;
  /**
   * Binding variables. They are protected and have no setters here, so outside code can neither
   * read nor set them through this class.
   */
  protected unnamed.FilterViewModel2 mViewModel;
  protected android.view.View.OnClickListener mOnBtnClick;
  protected android.view.View.OnClickListener mOnResetClick;

  /**
   * Takes the root, the number of observable local fields the subclass watches, then the views in
   * field order: view0 is constraint and view43 is startMoneyTv. Most neighbours share the type
   * AppCompatTextView, so two swapped arguments still compile but bind the wrong views.
   */
  protected BaseBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      androidx.appcompat.widget.AppCompatEditText view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      androidx.appcompat.widget.AppCompatTextView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      androidx.appcompat.widget.AppCompatTextView view5,
      androidx.appcompat.widget.AppCompatTextView view6,
      androidx.appcompat.widget.AppCompatTextView view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.cardview.widget.CardView view9,
      androidx.constraintlayout.widget.Group view10,
      androidx.constraintlayout.widget.Group view11,
      androidx.constraintlayout.widget.Group view12,
      androidx.constraintlayout.widget.Group view13,
      androidx.core.widget.NestedScrollView view14,
      androidx.appcompat.widget.AppCompatRatingBar view15,
      androidx.appcompat.widget.AppCompatTextView view16,
      androidx.appcompat.widget.AppCompatTextView view17,
      androidx.appcompat.widget.AppCompatTextView view18,
      androidx.appcompat.widget.AppCompatTextView view19,
      androidx.appcompat.widget.AppCompatTextView view20,
      androidx.appcompat.widget.AppCompatTextView view21,
      androidx.appcompat.widget.AppCompatTextView view22,
      androidx.appcompat.widget.AppCompatTextView view23,
      androidx.appcompat.widget.AppCompatTextView view24,
      androidx.appcompat.widget.AppCompatTextView view25,
      androidx.recyclerview.widget.RecyclerView view26,
      androidx.recyclerview.widget.RecyclerView view27,
      androidx.recyclerview.widget.RecyclerView view28,
      androidx.appcompat.widget.AppCompatTextView view29,
      androidx.appcompat.widget.AppCompatImageView view30,
      androidx.appcompat.widget.AppCompatTextView view31,
      androidx.appcompat.widget.AppCompatTextView view32,
      androidx.appcompat.widget.AppCompatTextView view33,
      android.widget.LinearLayout view34,
      androidx.appcompat.widget.AppCompatTextView view35,
      androidx.appcompat.widget.AppCompatTextView view36,
      androidx.appcompat.widget.AppCompatTextView view37,
      androidx.appcompat.widget.AppCompatTextView view38,
      androidx.appcompat.widget.AppCompatTextView view39,
      androidx.appcompat.widget.AppCompatTextView view40,
      androidx.recyclerview.widget.RecyclerView view41,
      androidx.appcompat.widget.AppCompatTextView view42,
      androidx.appcompat.widget.AppCompatEditText view43) {
    // ViewDataBinding keeps the root and sizes its table of watched fields from localFieldCount;
    // only then are the views stored.
    super(bindingComponent, root, localFieldCount);
    this.constraint = view0;
    this.endMoneyTv = view1;
    this.from1 = view2;
    this.from2 = view3;
    this.from3 = view4;
    this.mModelAppcompattextview3 = view5;
    this.mModelAppcompattextview4 = view6;
    this.mModelAppcompattextview5 = view7;
    this.mModelAppcompattextview7 = view8;
    this.mModelCardview = view9;
    this.mModelGroup = view10;
    this.mModelGroup2 = view11;
    this.mModelGroup3 = view12;
    this.mModelGroup4 = view13;
    this.mModelNestedscrollview2 = view14;
    this.mModelRatingbar = view15;
    this.sortModelSingleAllTv = view16;
    this.sortModelSingleLayout = view17;
    this.sortModelSingleVip = view18;
    this.mModelSortmodelpricetv2 = view19;
    this.mModelSortmodelsingletv2 = view20;
    this.mModelSortmodelsorttv = view21;
    this.mModelSortmodelsorttv2 = view22;
    this.mModelSortmodelsorttv3 = view23;
    this.mModelSortmodelsorttv4 = view24;
    this.ratingBarTv = view25;
    this.recycle = view26;
    this.recycle3 = view27;
    this.recyclerViewCopyright = view28;
    this.materialTextView2 = view29;
    this.materialTextView6 = view30;
    this.materialTextView9 = view31;
    this.sortModelSingleAllTv2 = view32;
    this.sortModelSingleLayout2 = view33;
    this.sortModelPayLayout = view34;
    this.sortModelSingleVip2 = view35;
    this.sortModelPriceTv = view36;
    this.sortModelResetTv = view37;
    this.sortModelSingleTv = view38;
    this.sortModelSortTv = view39;
    this.sortModelTitleTv = view40;
    this.sortRecycle = view41;
    this.sortTipTv = view42;
    this.startMoneyTv = view43;
  }
}
