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
    sViewsWithIds.put(R.id.actionIv, 4);
    sViewsWithIds.put(R.id.erroView2, 5);
    sViewsWithIds.put(R.id.exitFullScreenIv, 6);
    sViewsWithIds.put(R.id.fullScreenIv, 7);
    sViewsWithIds.put(R.id.ledIv, 8);
    sViewsWithIds.put(R.id.ledTv, 9);
    sViewsWithIds.put(R.id.startSpace, 10);
    sViewsWithIds.put(R.id.statusBarSpace, 11);
    sViewsWithIds.put(R.id.tipActionTv, 12);
    sViewsWithIds.put(R.id.videoContainer, 13);
    sViewsWithIds.put(R.id.windowActionIv, 14);
  }
  public final android.view.View contentView;
  public final android.widget.ImageView progressIv;
  public final android.widget.FrameLayout tipLayout;
  public final android.widget.ImageView actionIv;
  public final android.view.View erroView2;
  public final android.widget.ImageView exitFullScreenIv;
  public final android.widget.ImageView fullScreenIv;
  public final android.widget.ImageView ledIv;
  public final android.widget.TextView ledTv;
  public final android.view.View startSpace;
  public final android.view.View statusBarSpace;
  public final android.widget.TextView tipActionTv;
  public final android.widget.FrameLayout videoContainer;
  public final android.widget.ImageView windowActionIv;

  public CameraPanelBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  public CameraPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.contentView = (android.view.View) bindings[1];
    this.progressIv = (android.widget.ImageView) bindings[2];
    this.tipLayout = (android.widget.FrameLayout) bindings[3];
    this.actionIv = (android.widget.ImageView) bindings[4];
    this.erroView2 = (android.view.View) bindings[5];
    this.exitFullScreenIv = (android.widget.ImageView) bindings[6];
    this.fullScreenIv = (android.widget.ImageView) bindings[7];
    this.ledIv = (android.widget.ImageView) bindings[8];
    this.ledTv = (android.widget.TextView) bindings[9];
    this.startSpace = (android.view.View) bindings[10];
    this.statusBarSpace = (android.view.View) bindings[11];
    this.tipActionTv = (android.widget.TextView) bindings[12];
    this.videoContainer = (android.widget.FrameLayout) bindings[13];
    this.windowActionIv = (android.widget.ImageView) bindings[14];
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
