package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout box_tf_storage_manager_fragment: the views that the code reads, found by id. */
public class BoxTfStorageManagerFragmentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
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
  public Object mViewModel;

  public BoxTfStorageManagerFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public BoxTfStorageManagerFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.boxTfContentCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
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

  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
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
    return false;
  }
}
