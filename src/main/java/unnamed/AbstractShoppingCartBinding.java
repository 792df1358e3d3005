/*
 * Holds the thirty-five views of a shopping cart layout as public final fields, each set once by
 * the protected constructor that a subclass calls. The constructor hands the binding component,
 * root and local field count to ViewDataBinding. It then copies view0 through view34 into the
 * fields in the order they are declared. Three fields, the cart dialog, the add tips and the title
 * bar, hold nested bindings rather than views. One field is a constraint Group, which sets the
 * visibility of the views it references.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ShoppingCartBinding: the views they pass up and the variables they set. */
public abstract class AbstractShoppingCartBinding extends ViewDataBinding {
  public final androidx.constraintlayout.widget.ConstraintLayout clBottom;
  public final androidx.constraintlayout.widget.ConstraintLayout clBottom2;
  public final androidx.constraintlayout.widget.ConstraintLayout clLapse;
  /**
   * The four constraint layouts above are separate containers; each field refers to one view found
   * in the layout.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout clVip;
  /**
   * A constraint Group: setting its visibility sets the visibility of every view it references.
   */
  public final androidx.constraintlayout.widget.Group groupSale;
  /**
   * A nested binding of an included layout; the views inside are reached through its own fields.
   */
  public final unnamed.ShoppingCartDialogBinding shoppingCartDialog;
  public final unnamed.ShoppingAddTipsBinding shoppingAddTips;
  public final androidx.constraintlayout.widget.ConstraintLayout mModelClBottom;
  public final androidx.appcompat.widget.AppCompatImageView mModelImageview11;
  /**
   * A text view, as its type shows, whatever its name says.
   */
  public final androidx.appcompat.widget.AppCompatTextView mModelImageview13;
  public final androidx.appcompat.widget.AppCompatImageView mModelImageview22;
  public final androidx.appcompat.widget.AppCompatImageView mModelImageview27;
  public final androidx.appcompat.widget.AppCompatImageView mModelIvAll;
  public final androidx.appcompat.widget.AppCompatTextView mModelMmodeltvtotalmoney2;
  public final androidx.appcompat.widget.AppCompatTextView mModelMmodeltvtotalmoney3;
  public final androidx.appcompat.widget.AppCompatTextView mModelTextview38;
  public final androidx.appcompat.widget.AppCompatTextView mModelTextview42;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvDeleteAll;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvEdit;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvGet;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvGoToNext;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvLapseDelete;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvLapseTitle;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvMoveCollect;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvTotalMoney;
  public final androidx.appcompat.widget.AppCompatTextView mModelTvVipTitle;
  /**
   * Typed as plain View, so only View methods are available through these two fields.
   */
  public final android.view.View mModelView3;
  public final android.view.View mModelView4;
  public final androidx.appcompat.widget.AppCompatTextView mModelVipDelete;
  public final androidx.core.widget.NestedScrollView nsvMain;
  /**
   * Three separate lists: recyclerView, rvLapse and rvVip.
   */
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final androidx.recyclerview.widget.RecyclerView rvLapse;
  public final androidx.recyclerview.widget.RecyclerView rvVip;
  /**
   * The common title bar binding, the same type that the devices menu binding holds.
   */
  public final unnamed.CommonTitleBarBinding titleBar;
  public final androidx.appcompat.widget.AppCompatTextView tvSaleMoney;

  /**
   * The parameters are positional: view0 to view34 match the fields from top to bottom, so a
   * subclass must pass them in that order and with those types. For example, view4 must be the
   * Group and view33 the title bar binding.
   */
  protected AbstractShoppingCartBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      androidx.constraintlayout.widget.ConstraintLayout view1,
      androidx.constraintlayout.widget.ConstraintLayout view2,
      androidx.constraintlayout.widget.ConstraintLayout view3,
      androidx.constraintlayout.widget.Group view4,
      unnamed.ShoppingCartDialogBinding view5,
      unnamed.ShoppingAddTipsBinding view6,
      androidx.constraintlayout.widget.ConstraintLayout view7,
      androidx.appcompat.widget.AppCompatImageView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatImageView view10,
      androidx.appcompat.widget.AppCompatImageView view11,
      androidx.appcompat.widget.AppCompatImageView view12,
      androidx.appcompat.widget.AppCompatTextView view13,
      androidx.appcompat.widget.AppCompatTextView view14,
      androidx.appcompat.widget.AppCompatTextView view15,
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
      android.view.View view26,
      android.view.View view27,
      androidx.appcompat.widget.AppCompatTextView view28,
      androidx.core.widget.NestedScrollView view29,
      androidx.recyclerview.widget.RecyclerView view30,
      androidx.recyclerview.widget.RecyclerView view31,
      androidx.recyclerview.widget.RecyclerView view32,
      unnamed.CommonTitleBarBinding view33,
      androidx.appcompat.widget.AppCompatTextView view34) {
    // Java requires the base constructor first. After it, each final field is assigned exactly
    // once.
    super(bindingComponent, root, localFieldCount);
    this.clBottom = view0;
    this.clBottom2 = view1;
    this.clLapse = view2;
    this.clVip = view3;
    this.groupSale = view4;
    // The nested bindings arrive already built; this class only keeps references to them.
    this.shoppingCartDialog = view5;
    this.shoppingAddTips = view6;
    this.mModelClBottom = view7;
    this.mModelImageview11 = view8;
    this.mModelImageview13 = view9;
    this.mModelImageview22 = view10;
    this.mModelImageview27 = view11;
    this.mModelIvAll = view12;
    this.mModelMmodeltvtotalmoney2 = view13;
    this.mModelMmodeltvtotalmoney3 = view14;
    this.mModelTextview38 = view15;
    this.mModelTextview42 = view16;
    this.mModelTvDeleteAll = view17;
    this.mModelTvEdit = view18;
    this.mModelTvGet = view19;
    this.mModelTvGoToNext = view20;
    this.mModelTvLapseDelete = view21;
    this.mModelTvLapseTitle = view22;
    this.mModelTvMoveCollect = view23;
    this.mModelTvTotalMoney = view24;
    this.mModelTvVipTitle = view25;
    this.mModelView3 = view26;
    this.mModelView4 = view27;
    this.mModelVipDelete = view28;
    this.nsvMain = view29;
    this.recyclerView = view30;
    this.rvLapse = view31;
    this.rvVip = view32;
    this.titleBar = view33;
    // The last assignment, view34, fills tvSaleMoney, the field declared last.
    this.tvSaleMoney = view34;
  }
}
