/*
 * Binds the device group list page: it finds the page's views by id, including an embedded
 * print-jobs row, and passes a PrintJobTitleViewModel down to that row. setViewModel marks the
 * binding dirty and asks for a rebind; executeBindings then hands the view model to the row and
 * runs the row's own pending bindings at once. The dirty flag, guarded by the binding's lock, and
 * the row's own pending state together decide hasPendingBindings.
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

/** Binding for layout device_group_list: the views that the code reads, found by id. */
public class DeviceGroupListBinding extends ViewDataBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  static {
    // Ten slots: the root at index 0, eight views by id at 1 to 8, and the included print-jobs
    // layout at 9, declared as an include of the root at index 0.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(0, new String[] {"m_devices_list_print_jobs_layout"}, new int[] {9}, new int[] {R.layout.m_devices_list_print_jobs_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loadingView, 1);
    sViewsWithIds.put(R.id.statusBarSpace, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
    sViewsWithIds.put(R.id.refreshLayout, 4);
    sViewsWithIds.put(R.id.menuIv, 5);
    sViewsWithIds.put(R.id.addIv, 6);
    sViewsWithIds.put(R.id.sortIv, 7);
    sViewsWithIds.put(R.id.titleTv, 8);
  }
  /** The loading spinner over the list. */
  public final com.rentetia.baselibrary.weight.CommonLoadingView J;
  /** The space the status bar takes above the title row. */
  public final android.view.View Q;
  public final androidx.recyclerview.widget.RecyclerView L;
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout O;
  /** The list menu, add and sort buttons of the title row. */
  public final android.widget.ImageView N;
  public final android.widget.ImageView M;
  public final android.widget.ImageView P;
  /** The title, with the group count. */
  public final android.widget.TextView S;
  /** The row of the user's print jobs by state, which shows the view model's counts; a tap on it opens the records. */
  public final MDevicesListPrintJobsLayoutBinding K;
  public com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel mViewModel;
  /**
   * Starts true, so the first executeBindings pushes the view model into the row even when
   * setViewModel was never called, in which case the row receives null.
   */
  private boolean mDirty = true;

  public DeviceGroupListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public DeviceGroupListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.J = (com.rentetia.baselibrary.weight.CommonLoadingView) bindings[1];
    this.Q = (android.view.View) bindings[2];
    this.L = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.O = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4];
    this.N = (android.widget.ImageView) bindings[5];
    this.M = (android.widget.ImageView) bindings[6];
    this.P = (android.widget.ImageView) bindings[7];
    this.S = (android.widget.TextView) bindings[8];
    this.K = (MDevicesListPrintJobsLayoutBinding) bindings[9];
    setContainedBinding(this.K);
    // The view model is read at tap time, so a tap before setViewModel, or after it was set to
    // null, does nothing.
    this.K.getRoot().setOnClickListener(v -> {
      if (mViewModel != null) mViewModel.requestPrint();
    });
    setRootTag(root);
  }

  public static DeviceGroupListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added by hand, so parent must be non-null when
   * attachToParent is true; the inflated root is the view that gets bound either way.
   */
  public static DeviceGroupListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceGroupListBinding bind(View view) {
    return new DeviceGroupListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setViewModel(com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so the row's bindings observe with the same lifecycle owner as the page.
    this.K.setLifecycleOwner(lifecycleOwner);
  }

  public com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable can be set by id; the view model goes in only through setViewModel.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared first, under the lock, so a setViewModel arriving during the push marks
    // the binding dirty again instead of being lost.
    synchronized (this) {
      mDirty = false;
    }
    this.K.setViewModel(mViewModel);
    executeBindingsOn(this.K);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // The row is invalidated as well, so it redoes all of its bindings on the next pass and not
    // only the view model handed down.
    this.K.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirty) return true;
    }
    // Still pending while only the row has work waiting, even when this binding itself is clean.
    return this.K.hasPendingBindings();
  }
}
