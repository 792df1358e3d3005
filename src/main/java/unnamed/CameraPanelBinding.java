package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout camera_panel: the views that the code reads, found by id. */
public class CameraPanelBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.contentView, 1);
    sViewsWithIds.put(R.id.progressIv, 2);
    sViewsWithIds.put(R.id.tipLayout, 3);
  }
  public final android.view.View contentView;
  public final android.widget.ImageView progressIv;
  public final android.widget.FrameLayout tipLayout;

  public CameraPanelBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public CameraPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.contentView = (android.view.View) bindings[1];
    this.progressIv = (android.widget.ImageView) bindings[2];
    this.tipLayout = (android.widget.FrameLayout) bindings[3];
    setRootTag(root);
  }

  public static CameraPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CameraPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CameraPanelBinding bind(View view) {
    return new CameraPanelBinding(DataBindingUtil.getDefaultComponent(), view);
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
