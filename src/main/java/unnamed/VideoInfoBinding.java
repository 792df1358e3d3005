/*
 * Exposes the views of the video_info layout: download, info and player containers, an empty-state
 * stub, a name label and a nested model include. Five of them come out of the slot array that
 * mapBindings fills from the id table; the stub is wrapped in a ViewStubProxy so it can be
 * inflated later, and the include is bound on its own from the view with id modelLayout. Nothing
 * is bound from data, so setVariable, onFieldChange and executeBindings do nothing.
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

/** Binding for layout video_info: the views that the code reads, found by id. */
public class VideoInfoBinding extends ViewDataBinding {
  /**
   * Each slot number here must match the index the constructor reads for that view.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.downloadLayout, 1);
    sViewsWithIds.put(R.id.emptyStub, 2);
    sViewsWithIds.put(R.id.infoLayout, 3);
    sViewsWithIds.put(R.id.mediaVideoLayout, 4);
        sViewsWithIds.put(R.id.nameTv, 6);
  }
  public final android.widget.FrameLayout downloadLayout;
  public final androidx.databinding.ViewStubProxy emptyStub;
  public final android.widget.FrameLayout infoLayout;
  public final com.rentetia.video.view.CoverVideoView mediaVideoLayout;
  public final MGroupItemPostModelLayout2BindingImpl modelLayout;
  public final android.widget.TextView nameTv;

  public VideoInfoBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots cover the highest mapped index, 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public VideoInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.downloadLayout = (android.widget.FrameLayout) bindings[1];
    // A ViewStub is replaced by its layout when inflated, so the field holds a proxy that keeps
    // track of the stub and, later, of the inflated view.
    this.emptyStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2]);
    // Links the proxy to this binding so a layout inflated from the stub is bound with this
    // binding's component.
    this.emptyStub.setContainingBinding(this);
    this.infoLayout = (android.widget.FrameLayout) bindings[3];
    this.mediaVideoLayout = (com.rentetia.video.view.CoverVideoView) bindings[4];
    // The include is looked up by id in the inflated tree and gets its own binding instead of a
    // slot in the array.
    this.modelLayout = MGroupItemPostModelLayout2BindingImpl.bind(root.findViewById(R.id.modelLayout));
    this.nameTv = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static VideoInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when attachToParent is true, so a
    // null parent works only with false.
    View root = inflater.inflate(R.layout.video_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoInfoBinding bind(View view) {
    return new VideoInfoBinding(DataBindingUtil.getDefaultComponent(), view);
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
