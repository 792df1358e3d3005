/*
 * Wraps the root of m_devices_item_select_footer and binds one behaviour to it: a click on the row
 * calls loadNextPage on the set view model. Setting the model marks the binding dirty and requests
 * a rebind. executeBindings then installs the click listener from whichever model is current at
 * that moment.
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

/** Binding for layout m_devices_item_select_footer: the row under a device list that loads its next page. */
public class SelectFooterItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }
  protected SliceDeviceViewModel mViewModel;
  protected Boolean mIsPick;
  /**
   * Starts true, so the first pass of pending bindings runs executeBindings even before any model
   * is set.
   */
  private boolean mDirty = true;

  public SelectFooterItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public SelectFooterItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static SelectFooterItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SelectFooterItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_item_select_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SelectFooterItemBinding bind(View view) {
    return new SelectFooterItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setViewModel(SliceDeviceViewModel viewModel) {
    this.mViewModel = viewModel;
    mDirty = true;
    // The new listener appears only after the scheduled rebind, so a click in between still
    // reaches the model from the last pass.
    requestRebind();
  }

  public SliceDeviceViewModel getViewModel() {
    return mViewModel;
  }

  /** Whether this ends the printers that match the file (true) or the others. */
  public void setIsPick(Boolean isPick) {
    this.mIsPick = isPick;
  }

  public Boolean getIsPick() {
    return mIsPick;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every id is rejected, so the model must arrive through setViewModel rather than a generic
    // variable id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    mDirty = false;
    // The model is read once into a local, so the listener keeps calling the model of this pass. A
    // null model clears the listener.
    final SliceDeviceViewModel viewModel = mViewModel;
    getRoot().setOnClickListener(viewModel == null ? null : v -> viewModel.loadNextPage());
  }

  @Override
  public void invalidateAll() {
    mDirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return mDirty;
  }
}
