/*
 * Exposes twenty views of the camera_panel layout as fields, among them image views, text views,
 * containers and a stub for a view inflated later. bind hands the inflated root to mapBindings
 * with the id table below, which fills a 21-slot array. The three-argument constructor then casts
 * slots 1 to 20 into the fields and wraps the stub slot in a ViewStubProxy. The layout declares
 * nothing to observe, so the update methods return false or do nothing, and invalidateAll only
 * schedules an empty rebind.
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

/** Binding for layout camera_panel: the views that the code reads, found by id. */
public class CameraPanelBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The table is neither in field order nor in alphabetical order. What counts is that each
    // number matches the bindings index the constructor reads: R.id.webrtcStub goes to slot 20 and
    // is read as bindings[20]. The same id has its own slot, 1, in CameraInfoBinding's separate
    // table.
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
    sViewsWithIds.put(R.id.stateView, 15);
    sViewsWithIds.put(R.id.liveMask, 16);
    sViewsWithIds.put(R.id.loadingView, 17);
    sViewsWithIds.put(R.id.refreshIcon, 18);
    sViewsWithIds.put(R.id.messageText, 19);
    sViewsWithIds.put(R.id.webrtcStub, 20);
  }
  public final android.view.View contentView;
  public final androidx.appcompat.widget.AppCompatImageView progressIv;
  public final android.widget.FrameLayout tipLayout;
  public final androidx.appcompat.widget.AppCompatImageView actionIv;
  public final android.view.View erroView2;
  public final androidx.appcompat.widget.AppCompatImageView exitFullScreenIv;
  public final androidx.appcompat.widget.AppCompatImageView fullScreenIv;
  public final androidx.appcompat.widget.AppCompatImageView ledIv;
  public final androidx.appcompat.widget.AppCompatTextView ledTv;
  public final android.view.View startSpace;
  public final android.view.View statusBarSpace;
  public final android.widget.TextView tipActionTv;
  public final android.widget.FrameLayout videoContainer;
  public final androidx.appcompat.widget.AppCompatImageView windowActionIv;
  public final android.widget.TextView stateView;
  public final android.view.View liveMask;
  public final android.view.View loadingView;
  public final androidx.appcompat.widget.AppCompatImageView refreshIcon;
  public final android.widget.TextView messageText;
  public final androidx.databinding.ViewStubProxy webrtcStub;

  public CameraPanelBinding(DataBindingComponent bindingComponent, View root) {
    // The count must stay one above the highest index in the table, here 20, so that every slot
    // the constructor reads exists.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
  }

  public CameraPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 passed up is the number of observable fields, matching onFieldChange, which never
    // reports a change.
    super(bindingComponent, root, 0);
    this.contentView = (android.view.View) bindings[1];
    this.progressIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.tipLayout = (android.widget.FrameLayout) bindings[3];
    this.actionIv = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
    this.erroView2 = (android.view.View) bindings[5];
    this.exitFullScreenIv = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
    this.fullScreenIv = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
    this.ledIv = (androidx.appcompat.widget.AppCompatImageView) bindings[8];
    this.ledTv = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
    this.startSpace = (android.view.View) bindings[10];
    this.statusBarSpace = (android.view.View) bindings[11];
    this.tipActionTv = (android.widget.TextView) bindings[12];
    this.videoContainer = (android.widget.FrameLayout) bindings[13];
    this.windowActionIv = (androidx.appcompat.widget.AppCompatImageView) bindings[14];
    // Each cast must name the view's real class in the layout, or constructing the binding fails
    // with a ClassCastException.
    this.stateView = (android.widget.TextView) bindings[15];
    this.liveMask = (android.view.View) bindings[16];
    this.loadingView = (android.view.View) bindings[17];
    this.refreshIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[18];
    this.messageText = (android.widget.TextView) bindings[19];
    // The stub is wrapped so its layout can be inflated later. setContainingBinding lets the proxy
    // bind that inflated layout with this binding's component. After inflation the view is reached
    // through the proxy, because the stub itself leaves the tree.
    this.webrtcStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[20]);
    this.webrtcStub.setContainingBinding(this);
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
    // requestRebind schedules executeBindings, which is empty here, so this changes no view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
