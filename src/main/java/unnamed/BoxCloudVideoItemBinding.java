package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout box_cloud_video_item: the views that the code reads, found by id. */
public class BoxCloudVideoItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coverIv, 1);
    sViewsWithIds.put(R.id.extraView, 2);
    sViewsWithIds.put(R.id.moreIv, 3);
    sViewsWithIds.put(R.id.setIsEdit, 4);
    sViewsWithIds.put(R.id.setIsManager, 5);
    sViewsWithIds.put(R.id.setItem, 6);
    sViewsWithIds.put(R.id.setTabKey, 7);
    sViewsWithIds.put(R.id.shareIv, 8);
    sViewsWithIds.put(R.id.timeTv, 9);
  }
  public final android.widget.ImageView coverIv;
  public final android.view.View extraView;
  public final android.widget.ImageView moreIv;
  public final android.widget.EditText setIsEdit;
  public final android.view.View setIsManager;
  public final android.view.View setItem;
  public final android.view.View setTabKey;
  public final android.widget.ImageView shareIv;
  public final android.widget.TextView timeTv;

  public BoxCloudVideoItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public BoxCloudVideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.coverIv = (android.widget.ImageView) bindings[1];
    this.extraView = (android.view.View) bindings[2];
    this.moreIv = (android.widget.ImageView) bindings[3];
    this.setIsEdit = (android.widget.EditText) bindings[4];
    this.setIsManager = (android.view.View) bindings[5];
    this.setItem = (android.view.View) bindings[6];
    this.setTabKey = (android.view.View) bindings[7];
    this.shareIv = (android.widget.ImageView) bindings[8];
    this.timeTv = (android.widget.TextView) bindings[9];
    setRootTag(root);
  }

  public static BoxCloudVideoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BoxCloudVideoItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.box_cloud_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BoxCloudVideoItemBinding bind(View view) {
    return new BoxCloudVideoItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
