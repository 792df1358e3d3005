/*
 * Abstract data-binding base for a page with a collapsing title bar, a refreshable list, a loading
 * view and a nested print-jobs layout binding. The static inflate overloads inflate one layout,
 * may add it to a parent, and then call bind. bind wraps the root in a new PrintJobTitleBinding.
 * The concrete class takes the view model through setViewModel.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Generated parent of PrintJobTitleBinding: the views they pass up and the variables they set. */
public abstract class BasePrintJobTitleBinding extends ViewDataBinding {
  public final com.google.android.material.appbar.AppBarLayout appbarLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout rootCl;
  public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout;
  public final androidx.appcompat.widget.AppCompatImageView titleIconView;
  public final androidx.appcompat.widget.AppCompatTextView titleTextView;
  public final com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout sortTypeCl;
  public final com.rentetia.baselibrary.weight.CommonLoadingView pageLoadingView;
  /**
   * A nested binding for an included layout. It is passed in as view7, not looked up here.
   */
  public final unnamed.MDevicesListPrintJobsLayoutBinding printJobsLayout;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final androidx.appcompat.widget.AppCompatImageView rightAddBtn;
  public final androidx.appcompat.widget.AppCompatImageView rightMoreBtn;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;
  public final androidx.appcompat.widget.AppCompatTextView sortTypeTv;
  public final android.view.View statusBarSpace;
  public final androidx.constraintlayout.widget.ConstraintLayout titleCl;
  public final androidx.appcompat.widget.AppCompatTextView titleTv;
  public final androidx.appcompat.widget.AppCompatTextView titleTv2;
  /**
   * Protected so the concrete binding that implements setViewModel can keep the model here.
   */
  protected com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel mViewModel;

  protected BasePrintJobTitleBinding(Object bindingComponent, View root, int localFieldCount,
      com.google.android.material.appbar.AppBarLayout view0,
      androidx.constraintlayout.widget.ConstraintLayout view1,
      com.google.android.material.appbar.CollapsingToolbarLayout view2,
      androidx.appcompat.widget.AppCompatImageView view3,
      androidx.appcompat.widget.AppCompatTextView view4,
      com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout view5,
      com.rentetia.baselibrary.weight.CommonLoadingView view6,
      unnamed.MDevicesListPrintJobsLayoutBinding view7,
      androidx.recyclerview.widget.RecyclerView view8,
      androidx.appcompat.widget.AppCompatImageView view9,
      androidx.appcompat.widget.AppCompatImageView view10,
      com.scwang.smartrefresh.layout.SmartRefreshLayout view11,
      androidx.appcompat.widget.AppCompatTextView view12,
      android.view.View view13,
      androidx.constraintlayout.widget.ConstraintLayout view14,
      androidx.appcompat.widget.AppCompatTextView view15,
      androidx.appcompat.widget.AppCompatTextView view16) {
    // The fields take view0 to view16 in declaration order.
    super(bindingComponent, root, localFieldCount);
    this.appbarLayout = view0;
    this.rootCl = view1;
    this.collapsingToolbarLayout = view2;
    this.titleIconView = view3;
    this.titleTextView = view4;
    this.sortTypeCl = view5;
    this.pageLoadingView = view6;
    this.printJobsLayout = view7;
    this.recyclerView = view8;
    this.rightAddBtn = view9;
    this.rightMoreBtn = view10;
    this.smartRefreshLayout = view11;
    this.sortTypeTv = view12;
    this.statusBarSpace = view13;
    this.titleCl = view14;
    this.titleTv = view15;
    this.titleTv2 = view16;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, LayoutInflater ignores the layout
   * params of the layout's root element, so a caller that adds the view later must set its own
   * params.
   */
  public static BasePrintJobTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BasePrintJobTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // This always inflates with attachToRoot false, even when attachToParent is true. That way the
    // inflater returns the layout's own root, with params built from the parent, rather than the
    // parent itself, and bind gets the right view.
    View root = inflater.inflate(R.layout.m_devices_main_group, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BasePrintJobTitleBinding bind(View view) {
    // Passes null as the binding component. Each call makes a new binding object, so binding the
    // same view twice gives two holders of the same views.
    return new PrintJobTitleBinding(null, view);
  }

  public abstract void setViewModel(com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel value);
}
