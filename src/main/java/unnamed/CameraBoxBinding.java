package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout camera_box: the views that the code reads, found by id. */
public class CameraBoxBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backIv, 1);
    sViewsWithIds.put(R.id.cameraContainerLayout, 2);
    sViewsWithIds.put(R.id.closeIv, 3);
    sViewsWithIds.put(R.id.expandIv, 4);
    sViewsWithIds.put(R.id.fullScreenIv, 5);
    sViewsWithIds.put(R.id.hintView, 6);
    sViewsWithIds.put(R.id.ledIv, 7);
    sViewsWithIds.put(R.id.ledTv, 8);
    sViewsWithIds.put(R.id.progressIv, 9);
    sViewsWithIds.put(R.id.refreshIv, 10);
    sViewsWithIds.put(R.id.startSpace, 11);
    sViewsWithIds.put(R.id.statusBarSpace, 12);
  }
  public final android.widget.ImageView backIv;
  public final android.widget.FrameLayout cameraContainerLayout;
  public final android.widget.ImageView closeIv;
  public final android.widget.ImageView expandIv;
  public final android.widget.ImageView fullScreenIv;
  public final android.view.View hintView;
  public final android.widget.ImageView ledIv;
  public final android.widget.TextView ledTv;
  public final android.widget.ImageView progressIv;
  public final android.widget.ImageView refreshIv;
  public final android.view.View startSpace;
  public final android.view.View statusBarSpace;

  public CameraBoxBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public CameraBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backIv = (android.widget.ImageView) bindings[1];
    this.cameraContainerLayout = (android.widget.FrameLayout) bindings[2];
    this.closeIv = (android.widget.ImageView) bindings[3];
    this.expandIv = (android.widget.ImageView) bindings[4];
    this.fullScreenIv = (android.widget.ImageView) bindings[5];
    this.hintView = (android.view.View) bindings[6];
    this.ledIv = (android.widget.ImageView) bindings[7];
    this.ledTv = (android.widget.TextView) bindings[8];
    this.progressIv = (android.widget.ImageView) bindings[9];
    this.refreshIv = (android.widget.ImageView) bindings[10];
    this.startSpace = (android.view.View) bindings[11];
    this.statusBarSpace = (android.view.View) bindings[12];
    setRootTag(root);
  }

  public static CameraBoxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CameraBoxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CameraBoxBinding bind(View view) {
    return new CameraBoxBinding(DataBindingUtil.getDefaultComponent(), view);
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
