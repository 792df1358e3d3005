/*
 * Holds the views and nested bindings of one inflated layout, which a subclass's super() call
 * hands in already found, so this class does no lookup of its own. Each argument is stored once
 * under its public name, and nine are stored again in the protected m* fields, so both names reach
 * the same object. Every field is final and set only in the constructor, so the views cannot be
 * swapped later. A subclass must pass arguments in exactly the parameter order below, because
 * neighbours of the same type (several AppCompatTextView, FrameLayout or ConstraintLayout) compile
 * even in the wrong slots.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.weight.DottedView;

/**
 * Generated parent of ProfileInfoFragmentBinding (layout m_cs_fragment_new_slice_setting_v2): the views in the
 * order its super() passes them, under the names the slice helpers read; the m* fields are the names the child
 * reads for the same included bindings, stubs and root.
 */
public abstract class ModuleBinding extends ViewDataBinding {
  public final DottedView dottedView;
  public final Barrier bottomContentBarrier;
  public final ConstraintLayout bottomContentLayout;
  /**
   * Included layouts arrive as their own bindings, not as views, and their views are reached
   * through these objects.
   */
  public final VisualAngleBinding bottomLayout;
  public final CoordinatorLayout coordinator;
  public final AppCompatTextView layFlatExitTv;
  public final AppCompatTextView hollowExitOutTv;
  /**
   * A ViewStubProxy wraps a ViewStub whose layout is not inflated until asked for, so code must
   * inflate it through the proxy before its views exist.
   */
  public final ViewStubProxy countStub;
  public final RecyclerView machinesRv;
  public final AppCompatTextView mCsTextview;
  public final AppCompatTextView normalPrinterTv;
  public final AppCompatTextView manage;
  public final ConstraintLayout operateLayoutBg;
  public final View outTouchView;
  public final FrameLayout parentFl;
  public final ChooseDevicesBinding renderOperationLayout;
  public final ConstraintLayout rootLayout;
  public final ViewStubProxy sliceOpGuideStub;
  public final TopInfoBinding titleLayout;
  public final Barrier topContentBarrier;
  public final FrameLayout topContentLayout;
  public final PrinterInfoBinding topProfileLayout;
  public final ProfileInfoOneBinding topProfileLayout2;
  public final View touchLine;
  public final FrameLayout renderLayout;
  public final RenderOperationsBinding visualAngleLayout;

  /**
   * These are typed as the base ViewDataBinding, so the subclass can treat the six included
   * bindings alike while still pointing at the typed objects above.
   */
  protected final ViewDataBinding mModule0;
  protected final ViewDataBinding mModule1;
  protected final ViewDataBinding mModule2;
  protected final ViewDataBinding mModule3;
  protected final ViewDataBinding mModule4;
  protected final ViewDataBinding mModule5;
  protected final ConstraintLayout mRootLayout;
  protected final ViewStubProxy mLoadModelTipLayout;
  protected final ViewStubProxy mLayFlatExitPage;

  /**
   * localFieldCount goes straight to the base class, which sizes its table of observed-field
   * listeners from it.
   */
  protected ModuleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      DottedView dottedView, Barrier bottomContentBarrier, ConstraintLayout bottomContentLayout,
      VisualAngleBinding bottomLayout, CoordinatorLayout coordinator, AppCompatTextView layFlatExitTv,
      AppCompatTextView hollowExitOutTv, ViewStubProxy countStub, RecyclerView machinesRv,
      AppCompatTextView mCsTextview, AppCompatTextView normalPrinterTv, AppCompatTextView manage,
      ConstraintLayout operateLayoutBg, View outTouchView, FrameLayout parentFl,
      ChooseDevicesBinding renderOperationLayout, ConstraintLayout rootLayout, ViewStubProxy sliceOpGuideStub,
      TopInfoBinding titleLayout, Barrier topContentBarrier, FrameLayout topContentLayout,
      PrinterInfoBinding topProfileLayout, ProfileInfoOneBinding topProfileLayout2, View touchLine,
      FrameLayout renderLayout, RenderOperationsBinding visualAngleLayout) {
    super(bindingComponent, root, localFieldCount);
    this.dottedView = dottedView;
    this.bottomContentBarrier = bottomContentBarrier;
    this.bottomContentLayout = bottomContentLayout;
    this.bottomLayout = bottomLayout;
    this.coordinator = coordinator;
    this.layFlatExitTv = layFlatExitTv;
    this.hollowExitOutTv = hollowExitOutTv;
    this.countStub = countStub;
    this.machinesRv = machinesRv;
    this.mCsTextview = mCsTextview;
    this.normalPrinterTv = normalPrinterTv;
    this.manage = manage;
    this.operateLayoutBg = operateLayoutBg;
    this.outTouchView = outTouchView;
    this.parentFl = parentFl;
    this.renderOperationLayout = renderOperationLayout;
    this.rootLayout = rootLayout;
    this.sliceOpGuideStub = sliceOpGuideStub;
    this.titleLayout = titleLayout;
    this.topContentBarrier = topContentBarrier;
    this.topContentLayout = topContentLayout;
    this.topProfileLayout = topProfileLayout;
    this.topProfileLayout2 = topProfileLayout2;
    this.touchLine = touchLine;
    this.renderLayout = renderLayout;
    this.visualAngleLayout = visualAngleLayout;
    // The child's names, in the order of its onFieldChange ids.
    this.mModule0 = topProfileLayout;
    this.mModule1 = topProfileLayout2;
    this.mModule2 = bottomLayout;
    this.mModule3 = renderOperationLayout;
    this.mModule4 = titleLayout;
    this.mModule5 = visualAngleLayout;
    this.mRootLayout = rootLayout;
    // Two stubs get second names: mLoadModelTipLayout is countStub and mLayFlatExitPage is
    // sliceOpGuideStub, the same proxies under different names.
    this.mLoadModelTipLayout = countStub;
    this.mLayFlatExitPage = sliceOpGuideStub;
  }
}
