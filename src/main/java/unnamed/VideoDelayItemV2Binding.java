/*
 * Binds the m_devices_video_delay_item_v2 row through BoxCloudVideoItemBinding's constructor, so
 * code typed against that parent can take this row and read the views through the parent's fields.
 * The id table and the seven-slot array size belong to that parent. This class adds no variables,
 * and its overrides report no variables, no observed fields and no pending work.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_video_delay_item_v2 (a cloud video row), made by the data binder mapper. */
public class VideoDelayItemV2Binding extends BoxCloudVideoItemBinding {
  public VideoDelayItemV2Binding(DataBindingComponent bindingComponent, View root) {
    // sViewsWithIds resolves to the parent class's table; the seven slots must cover every index
    // it maps.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public VideoDelayItemV2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The filled array is passed on whole, so reading views out of it is left to the parent
    // constructor.
    super(bindingComponent, root, bindings);
  }

  public static VideoDelayItemV2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoDelayItemV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null; the view is added by hand after
    // inflating unattached.
    View root = inflater.inflate(R.layout.m_devices_video_delay_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoDelayItemV2Binding bind(View view) {
    return new VideoDelayItemV2Binding(DataBindingUtil.getDefaultComponent(), view);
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
