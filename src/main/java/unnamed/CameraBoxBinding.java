/*
 * Holds the camera_box page's controls as typed fields. These are the back, close, expand,
 * full-screen, refresh and LED icons, the progress and loading indicators, the status and hint
 * views, the video container and setting view, spacing views, and a stub for WebRTC info. All are
 * found by id once, when mapBindings walks the inflated root, and never rebound. The binding
 * observes nothing, so its data-binding overrides reject variables and do no work.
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

/** Binding for layout camera_box: the views that the code reads, found by id. */
public class CameraBoxBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Twenty ids take slots 1 to 20, with slot 0 for the root, which is why 21 is passed below. A
    // new id needs both an entry here and a field set in the constructor.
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
    sViewsWithIds.put(R.id.videoContainer, 13);
    sViewsWithIds.put(R.id.loadingCover, 14);
    sViewsWithIds.put(R.id.loadingIcon, 15);
    sViewsWithIds.put(R.id.statusText, 16);
    sViewsWithIds.put(R.id.coverView, 17);
    sViewsWithIds.put(R.id.tipView, 18);
    sViewsWithIds.put(R.id.videoSettingView, 19);
    sViewsWithIds.put(R.id.webrtcInfoStub, 20);
  }
  public final androidx.appcompat.widget.AppCompatImageView backIv;
  public final androidx.constraintlayout.widget.ConstraintLayout cameraContainerLayout;
  public final androidx.appcompat.widget.AppCompatImageView closeIv;
  public final androidx.appcompat.widget.AppCompatImageView expandIv;
  public final androidx.appcompat.widget.AppCompatImageView fullScreenIv;
  /**
   * hintView, the space views, coverView and tipView are plain View fields, so only View methods
   * are available on them without a cast.
   */
  public final android.view.View hintView;
  public final androidx.appcompat.widget.AppCompatImageView ledIv;
  public final androidx.appcompat.widget.AppCompatTextView ledTv;
  public final androidx.appcompat.widget.AppCompatImageView progressIv;
  public final androidx.appcompat.widget.AppCompatImageView refreshIv;
  public final android.view.View startSpace;
  public final android.view.View statusBarSpace;
  public final android.widget.FrameLayout videoContainer;
  public final android.view.View loadingCover;
  public final androidx.appcompat.widget.AppCompatImageView loadingIcon;
  public final android.widget.TextView statusText;
  public final android.view.View coverView;
  public final android.view.View tipView;
  /**
   * The constructor's cast assumes the layout uses VideoSettingView for this id, and it fails with
   * a ClassCastException otherwise.
   */
  public final com.rentetia.moduledevices.module.print.camera.print.VideoSettingView videoSettingView;
  public final androidx.databinding.ViewStubProxy webrtcInfoStub;

  public CameraBoxBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
  }

  public CameraBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backIv = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.cameraContainerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.closeIv = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
    this.expandIv = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
    this.fullScreenIv = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
    this.hintView = (android.view.View) bindings[6];
    this.ledIv = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
    this.ledTv = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
    this.progressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
    this.refreshIv = (androidx.appcompat.widget.AppCompatImageView) bindings[10];
    this.startSpace = (android.view.View) bindings[11];
    this.statusBarSpace = (android.view.View) bindings[12];
    this.videoContainer = (android.widget.FrameLayout) bindings[13];
    this.loadingCover = (android.view.View) bindings[14];
    this.loadingIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[15];
    this.statusText = (android.widget.TextView) bindings[16];
    this.coverView = (android.view.View) bindings[17];
    this.tipView = (android.view.View) bindings[18];
    this.videoSettingView = (com.rentetia.moduledevices.module.print.camera.print.VideoSettingView) bindings[19];
    // A ViewStub is only a placeholder, so it is wrapped in a ViewStubProxy. The proxy tracks
    // whether the stub has been inflated and then holds the inflated view. setContainingBinding
    // links the proxy back to this binding for that later inflation.
    this.webrtcInfoStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[20]);
    this.webrtcInfoStub.setContainingBinding(this);
    setRootTag(root);
  }

  public static CameraBoxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CameraBoxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and is added to next, so a null parent with
    // attachToParent true throws.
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
    // No variables exist, so every id is refused.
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
    // Schedules a pass even though executeBindings is empty.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // With no dirty flag, there is never anything pending.
    return false;
  }
}
