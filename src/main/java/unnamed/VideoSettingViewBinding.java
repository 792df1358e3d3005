/*
 * Exposes the close icon and the hard-decoding and recording switches of the video_setting_view
 * layout. mapBindings fills a four-slot array from the id table, the constructor casts slots 1 to
 * 3 into the public fields, and the root is tagged with this binding. The layout has no variables,
 * so setVariable always returns false and hasPendingBindings never reports work.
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

/** Binding for layout video_setting_view: the views that the code reads, found by id. */
public class VideoSettingViewBinding extends ViewDataBinding {
  /**
   * Must agree with the casts in the constructor: closeIv takes slot 1, hardDecodingSwitch slot 2
   * and recordingSwitch slot 3.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.hardDecodingSwitch, 2);
    sViewsWithIds.put(R.id.recordingSwitch, 3);
  }
  public final android.widget.ImageView closeIv;
  public final androidx.appcompat.widget.SwitchCompat hardDecodingSwitch;
  public final androidx.appcompat.widget.SwitchCompat recordingSwitch;

  public VideoSettingViewBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots cover the highest mapped index, 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public VideoSettingViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeIv = (android.widget.ImageView) bindings[1];
    // The layout must declare both switch ids as SwitchCompat, otherwise these casts throw a
    // ClassCastException.
    this.hardDecodingSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[2];
    this.recordingSwitch = (androidx.appcompat.widget.SwitchCompat) bindings[3];
    setRootTag(root);
  }

  public static VideoSettingViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoSettingViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so layout params come from parent; a true attachToParent then adds the
    // view and needs a non-null parent.
    View root = inflater.inflate(R.layout.video_setting_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoSettingViewBinding bind(View view) {
    return new VideoSettingViewBinding(DataBindingUtil.getDefaultComponent(), view);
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
