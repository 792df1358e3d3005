/*
 * Keeps the TF card page's two space items in step with a view model. setViewModel or a new load
 * result marks the binding dirty and asks for a rebind. executeBindings then re-registers the load
 * result as observed field 0 and copies the storage info into both items. The dirty flag is
 * guarded by the binding's own lock and is what hasPendingBindings reports.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.model.bean.HighSpaceInfo;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout box_tf_storage_manager_fragment, the TF card page of a box (BoxTfStorageManagerFragment): its
 * file and video items show their names, hints, the Manage action and the space the card reports for each, read from
 * the view model's storage info each time its load result changes (the binding observes it with its lifecycle owner).
 */
public class BoxTfStorageManagerFragmentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to a slot in the array from mapBindings, and slot 0 stays for the root, so five
    // ids need an array of 6.
    sViewsWithIds.put(R.id.boxTfContentCl, 1);
    sViewsWithIds.put(R.id.boxTfFileItem, 2);
    sViewsWithIds.put(R.id.boxTfFormatTv, 3);
    sViewsWithIds.put(R.id.boxTfVideoItem, 4);
    sViewsWithIds.put(R.id.emptyView, 5);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout boxTfContentCl;
  public final unnamed.SpaceItemBinding boxTfFileItem;
  public final android.widget.TextView boxTfFormatTv;
  public final unnamed.SpaceItemBinding boxTfVideoItem;
  public final unnamed.EmptyCommonLayoutBinding emptyView;
  /**
   * Typed as Object; executeBindings uses it only when it is a BoxTfStorageManagerFragmentVM and
   * draws any other value as if none were set.
   */
  public Object mViewModel;
  /** Set by the view model's setter and its load result, cleared when the page is drawn. */
  private boolean mDirty = true;

  public BoxTfStorageManagerFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public BoxTfStorageManagerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // one observed field: the view model's load result
    super(bindingComponent, root, 1);
    this.boxTfContentCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    // Each item gets its own SpaceItemBinding bound on the view in its slot, and the setters in
    // executeBindings go through that binding.
    this.boxTfFileItem = unnamed.SpaceItemBinding.bind((View) bindings[2]);
    this.boxTfFormatTv = (android.widget.TextView) bindings[3];
    this.boxTfVideoItem = unnamed.SpaceItemBinding.bind((View) bindings[4]);
    this.emptyView = unnamed.EmptyCommonLayoutBinding.bind((View) bindings[5]);
    setRootTag(root);
  }

  public static BoxTfStorageManagerFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BoxTfStorageManagerFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.box_tf_storage_manager_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BoxTfStorageManagerFragmentBinding bind(View view) {
    return new BoxTfStorageManagerFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * setVariable returns false, so this setter is the only way to supply the view model.
   * requestRebind schedules executeBindings rather than running it here.
   */
  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0, the load result registered in executeBindings, is observed. Returning true
    // tells the base class to schedule a rebind.
    if (localFieldId != 0) return false;
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the values are read, so a load result posted during this pass
      // sets it again and triggers another pass.
      mDirty = false;
    }
    BoxTfStorageManagerFragmentVM viewModel = mViewModel instanceof BoxTfStorageManagerFragmentVM ? (BoxTfStorageManagerFragmentVM) mViewModel : null;
    // Moves observation to the current view model's load result, or drops it when there is none.
    // LiveData is only observed once a lifecycle owner is set on the binding.
    updateLiveDataRegistration(0, viewModel == null ? null : viewModel.getLoadResult());
    // Storage info itself is not observed; the page only sees a new value because the view model
    // stores it before posting its load result.
    HighSpaceInfo info = viewModel == null ? null : viewModel.getStorageInfo();
    android.content.res.Resources res = getRoot().getResources();
    boxTfFileItem.setName(res.getString(com.rentetia.moduledevices.R.string.m_devices_tf_space));
    boxTfFileItem.setDesc(res.getString(com.rentetia.moduledevices.R.string.m_devices_tf_space_tip));
    boxTfFileItem.setAction(res.getString(com.rentetia.baselibrary.R.string.text_manage));
    // With no view model or no successful load yet, both items show a space of 0.
    boxTfFileItem.setSpace(info == null ? 0 : info.getGCodeSpace());
    boxTfVideoItem.setName(res.getString(com.rentetia.moduledevices.R.string.m_devices_high_space_video));
    boxTfVideoItem.setDesc(res.getString(com.rentetia.moduledevices.R.string.m_devices_tf_video_tip));
    boxTfVideoItem.setAction(res.getString(com.rentetia.baselibrary.R.string.text_manage));
    boxTfVideoItem.setSpace(info == null ? 0 : info.getVideoSpace());
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
