/*
 * Inflates print_scale_include and keeps fourteen of its views by id. These are the scale
 * EditText, two RecyclerViews, a ConstraintLayout Group, and a set of plain views and text views.
 * Nothing is bound from data; callers read these fields and wire them up themselves.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout print_scale_include: the views that the code reads, found by id. */
public class PrintScaleIncludeBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 1 through 14 in the order the constructor reads them. Slot 0 is left
    // unread.
    sViewsWithIds.put(R.id.m_model_print_et_scale, 1);
    sViewsWithIds.put(R.id.mModelRvConsumableClass, 2);
    sViewsWithIds.put(R.id.mModelRvConsumableColor, 3);
    sViewsWithIds.put(R.id.mModelScaleCustomGroup, 4);
    sViewsWithIds.put(R.id.m_model_tv_choose_prams_custom, 5);
    sViewsWithIds.put(R.id.mModelTvChoosePramsDouble, 6);
    sViewsWithIds.put(R.id.mModelTvChoosePramsHalf, 7);
    sViewsWithIds.put(R.id.mModelTvChoosePramsOriginal, 8);
    sViewsWithIds.put(R.id.m_model_tv_choose_prams_percent, 9);
    sViewsWithIds.put(R.id.mModelTvConsumableIntro, 10);
    sViewsWithIds.put(R.id.mModelTvDensityDesc, 11);
    sViewsWithIds.put(R.id.mModelTvFillHollow, 12);
    sViewsWithIds.put(R.id.mModelTvFillSolid, 13);
    sViewsWithIds.put(R.id.mModelTvFillUnlimited, 14);
  }
  /**
   * Most option views are declared as plain View, so without a cast callers get only View methods
   * on them, such as click listeners and visibility.
   */
  public final android.widget.EditText mModelPrintEtScale;
  public final androidx.recyclerview.widget.RecyclerView mModelRvConsumableClass;
  public final androidx.recyclerview.widget.RecyclerView mModelRvConsumableColor;
  /**
   * A ConstraintLayout Group applies its visibility to every view it references in the layout, so
   * one call shows or hides them together.
   */
  public final androidx.constraintlayout.widget.Group mModelScaleCustomGroup;
  public final android.view.View mModelTvChoosePramsCustom;
  public final android.view.View mModelTvChoosePramsDouble;
  public final android.view.View mModelTvChoosePramsHalf;
  public final android.view.View mModelTvChoosePramsOriginal;
  public final android.view.View mModelTvChoosePramsPercent;
  public final android.view.View mModelTvConsumableIntro;
  public final android.widget.TextView mModelTvDensityDesc;
  public final android.view.View mModelTvFillHollow;
  public final android.view.View mModelTvFillSolid;
  public final android.view.View mModelTvFillUnlimited;

  public PrintScaleIncludeBinding(DataBindingComponent bindingComponent, View root) {
    // Fifteen slots, one above the highest index used.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  public PrintScaleIncludeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // If a cast does not match the layout's view class, binding throws ClassCastException. An id
    // missing from the layout leaves its field null.
    this.mModelPrintEtScale = (android.widget.EditText) bindings[1];
    this.mModelRvConsumableClass = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.mModelRvConsumableColor = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.mModelScaleCustomGroup = (androidx.constraintlayout.widget.Group) bindings[4];
    this.mModelTvChoosePramsCustom = (android.view.View) bindings[5];
    this.mModelTvChoosePramsDouble = (android.view.View) bindings[6];
    this.mModelTvChoosePramsHalf = (android.view.View) bindings[7];
    this.mModelTvChoosePramsOriginal = (android.view.View) bindings[8];
    this.mModelTvChoosePramsPercent = (android.view.View) bindings[9];
    this.mModelTvConsumableIntro = (android.view.View) bindings[10];
    this.mModelTvDensityDesc = (android.widget.TextView) bindings[11];
    this.mModelTvFillHollow = (android.view.View) bindings[12];
    this.mModelTvFillSolid = (android.view.View) bindings[13];
    this.mModelTvFillUnlimited = (android.view.View) bindings[14];
    // Tags the root so DataBindingUtil.getBinding can return this binding.
    setRootTag(root);
  }

  public static PrintScaleIncludeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrintScaleIncludeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Adding to the parent is done by hand, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.print_scale_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrintScaleIncludeBinding bind(View view) {
    return new PrintScaleIncludeBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, so pending-binding passes skip the empty executeBindings.
    return false;
  }
}
