/*
 * Holds the views of a model edit form and three variable fields for a subclass that supplies the
 * setters. The protected constructor takes 34 views in a fixed order. view0, view4 and view25 go
 * to the ModelLayoutPriceBinding parent, and view1 through view33 are kept here as public final
 * fields. mViewModel, mClickListener and mBean are never assigned in this class.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of ModelEditBindingImpl: the views they pass up and the variables they set. */
public abstract class GroupModelEditBaseBinding extends ModelLayoutPriceBinding {
  /**
   * Set from view1. view0, also a ConstraintLayout, is not stored in this class and goes only to
   * the parent constructor.
   */
  public final androidx.constraintlayout.widget.ConstraintLayout shareLayout;
  public final androidx.appcompat.widget.AppCompatTextView priceExchangeHintTv;
  public final android.view.View mModelDivider14;
  /**
   * view4 also goes to the parent constructor, and this field holds that same instance.
   */
  public final androidx.appcompat.widget.AppCompatEditText titleEdit;
  public final androidx.appcompat.widget.AppCompatCheckBox saleCheckBox;
  public final androidx.appcompat.widget.AppCompatImageView saleIv;
  public final androidx.appcompat.widget.AppCompatImageView mModelRegistrationtipiv;
  public final androidx.appcompat.widget.AppCompatTextView shareTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView shareHintTv;
  public final androidx.appcompat.widget.AppCompatTextView mModelTextview48;
  public final androidx.appcompat.widget.AppCompatTextView discountLabelTv;
  public final androidx.appcompat.widget.AppCompatTextView packageTipTv;
  public final androidx.appcompat.widget.AppCompatTextView promotionEndLabelTv;
  public final androidx.appcompat.widget.AppCompatTextView promotionPriceLabelTv;
  public final androidx.appcompat.widget.AppCompatTextView percentTv;
  public final androidx.appcompat.widget.AppCompatTextView salePriceTv;
  public final androidx.appcompat.widget.AppCompatTextView saleTimeTv;
  /**
   * The three RadioButtons arrive as view18 (freeRb), view22 (packageRb) and view26 (singleRb);
   * the RadioGroup modelPMRg arrives as view19.
   */
  public final android.widget.RadioButton freeRb;
  public final android.widget.RadioGroup modelPMRg;
  public final androidx.appcompat.widget.AppCompatTextView modelPMTitleTv;
  public final androidx.appcompat.widget.AppCompatTextView modelPMTitleTv2;
  public final android.widget.RadioButton packageRb;
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  public final androidx.appcompat.widget.AppCompatImageView modelSingleBeanIv;
  /**
   * view25, like view4, goes both to the parent constructor and to this field.
   */
  public final androidx.appcompat.widget.AppCompatEditText priceEdit;
  public final android.widget.RadioButton singleRb;
  public final androidx.appcompat.widget.AppCompatTextView modelSourceTip;
  public final androidx.appcompat.widget.AppCompatTextView clickableTv;
  public final androidx.appcompat.widget.AppCompatTextView formattedPriceTv;
  public final androidx.constraintlayout.widget.ConstraintLayout packageLayout;
  public final androidx.appcompat.widget.AppCompatImageView packageIv;
  public final androidx.appcompat.widget.AppCompatEditText saleQuantityEdit;
  public final android.widget.LinearLayout modelBasedPriceLayout;
  /**
   * The three variable fields are protected so subclass code can read and write them; none is
   * assigned here, so each starts null.
   */
  protected unnamed.ModelPublishViewModel mViewModel;
  protected android.view.View.OnClickListener mClickListener;
  protected com.rentetia.modulemodel.model.bean.GroupModelEditBean mBean;

  /**
   * Parameter order is the contract with the subclass, because each viewN lands in the field whose
   * assignment below names it. For example, view19 becomes modelPMRg and view20 becomes
   * modelPMTitleTv. Inserting a parameter shifts every later view into the wrong field, and the
   * compiler catches this only where the types differ.
   */
  protected GroupModelEditBaseBinding(Object bindingComponent, View root, int localFieldCount,
      androidx.constraintlayout.widget.ConstraintLayout view0,
      androidx.constraintlayout.widget.ConstraintLayout view1,
      androidx.appcompat.widget.AppCompatTextView view2,
      android.view.View view3,
      androidx.appcompat.widget.AppCompatEditText view4,
      androidx.appcompat.widget.AppCompatCheckBox view5,
      androidx.appcompat.widget.AppCompatImageView view6,
      androidx.appcompat.widget.AppCompatImageView view7,
      androidx.appcompat.widget.AppCompatTextView view8,
      androidx.appcompat.widget.AppCompatTextView view9,
      androidx.appcompat.widget.AppCompatTextView view10,
      androidx.appcompat.widget.AppCompatTextView view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      androidx.appcompat.widget.AppCompatTextView view13,
      androidx.appcompat.widget.AppCompatTextView view14,
      androidx.appcompat.widget.AppCompatTextView view15,
      androidx.appcompat.widget.AppCompatTextView view16,
      androidx.appcompat.widget.AppCompatTextView view17,
      android.widget.RadioButton view18,
      android.widget.RadioGroup view19,
      androidx.appcompat.widget.AppCompatTextView view20,
      androidx.appcompat.widget.AppCompatTextView view21,
      android.widget.RadioButton view22,
      androidx.constraintlayout.widget.ConstraintLayout view23,
      androidx.appcompat.widget.AppCompatImageView view24,
      androidx.appcompat.widget.AppCompatEditText view25,
      android.widget.RadioButton view26,
      androidx.appcompat.widget.AppCompatTextView view27,
      androidx.appcompat.widget.AppCompatTextView view28,
      androidx.appcompat.widget.AppCompatTextView view29,
      androidx.constraintlayout.widget.ConstraintLayout view30,
      androidx.appcompat.widget.AppCompatImageView view31,
      androidx.appcompat.widget.AppCompatEditText view32,
      android.widget.LinearLayout view33) {
    // The parent takes localFieldCount plus three views in this order: view0, then the view4 that
    // becomes titleEdit, then the view25 that becomes priceEdit. It runs before any field here is
    // set.
    super(bindingComponent, root, localFieldCount, view0, view4, view25);
    // Assignments follow the parameter order from view1 to view33 with no gaps, so the field list
    // and the parameter list line up one to one.
    this.shareLayout = view1;
    this.priceExchangeHintTv = view2;
    this.mModelDivider14 = view3;
    this.titleEdit = view4;
    this.saleCheckBox = view5;
    this.saleIv = view6;
    this.mModelRegistrationtipiv = view7;
    this.shareTitleTv = view8;
    this.shareHintTv = view9;
    this.mModelTextview48 = view10;
    this.discountLabelTv = view11;
    this.packageTipTv = view12;
    this.promotionEndLabelTv = view13;
    this.promotionPriceLabelTv = view14;
    this.percentTv = view15;
    this.salePriceTv = view16;
    this.saleTimeTv = view17;
    this.freeRb = view18;
    this.modelPMRg = view19;
    this.modelPMTitleTv = view20;
    this.modelPMTitleTv2 = view21;
    this.packageRb = view22;
    this.rootLayout = view23;
    this.modelSingleBeanIv = view24;
    this.priceEdit = view25;
    this.singleRb = view26;
    this.modelSourceTip = view27;
    this.clickableTv = view28;
    this.formattedPriceTv = view29;
    this.packageLayout = view30;
    this.packageIv = view31;
    this.saleQuantityEdit = view32;
    this.modelBasedPriceLayout = view33;
  }

  /**
   * The subclass supplies the body; no code in this class calls any of the three setters.
   */
  public abstract void setClickListener(android.view.View.OnClickListener value);

  /**
   * Nothing in this class reads mBean, mClickListener or mViewModel, so the setters may be called
   * in any order as far as it is concerned.
   */
  public abstract void setBean(com.rentetia.modulemodel.model.bean.GroupModelEditBean value);

  public abstract void setViewModel(unnamed.ModelPublishViewModel value);
}
