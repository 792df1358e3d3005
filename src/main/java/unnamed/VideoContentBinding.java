/*
 * Holds the four containers of the video_content layout for the code that fills them. The static
 * table maps each view id to a slot, mapBindings walks the inflated tree and puts each matching
 * view into its slot, and the three-argument constructor casts those slots into the public fields.
 * Every inflate and bind path ends in that constructor with the default binding component. The
 * layout has no variables or observed fields, so binding only finds views and tags the root.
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

/** Binding for layout video_content: the views that the code reads, found by id. */
public class VideoContentBinding extends ViewDataBinding {
  /**
   * Id-to-slot table read by mapBindings; each slot number must match the index the constructor
   * casts, or a field gets the wrong view or a ClassCastException is thrown.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.playerContainer, 1);
    sViewsWithIds.put(R.id.view_setting, 2);
    sViewsWithIds.put(R.id.settingContainer, 3);
    sViewsWithIds.put(R.id.videoContainer, 4);
  }
  public final android.widget.FrameLayout playerContainer;
  public final com.rentetia.moduledevices.module.print.camera.print.VideoSettingView viewSetting;
  public final android.widget.FrameLayout settingContainer;
  public final android.widget.FrameLayout videoContainer;

  public VideoContentBinding(DataBindingComponent bindingComponent, View root) {
    // The array has five slots, and the constructor reads the four mapped views from slots 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public VideoContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.playerContainer = (android.widget.FrameLayout) bindings[1];
    this.viewSetting = (com.rentetia.moduledevices.module.print.camera.print.VideoSettingView) bindings[2];
    this.settingContainer = (android.widget.FrameLayout) bindings[3];
    this.videoContainer = (android.widget.FrameLayout) bindings[4];
    // Tags the root view with this binding so it can be looked up again from that view.
    setRootTag(root);
  }

  public static VideoContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only supplies layout params; the view is added by
    // hand below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.video_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoContentBinding bind(View view) {
    return new VideoContentBinding(DataBindingUtil.getDefaultComponent(), view);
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
