/*
 * Holds the three views of the dry-info layout that are mapped by id, with no variables to bind.
 * The constructor takes them from the mapped array and tags the root. The binding hooks do no
 * work: setVariable rejects every id, executeBindings is empty and hasPendingBindings reports
 * nothing pending.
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

/** Binding for layout m_devices_fragment_info_item_dry: the views that the code reads, found by id. */
public class FragmentInfoItemDryBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The values 1 to 3 are the array slots that the constructor later reads back into the
    // matching fields.
    sViewsWithIds.put(R.id.autoLightingView, 1);
    sViewsWithIds.put(R.id.autoMuteView, 2);
    sViewsWithIds.put(R.id.endBuzzerAlertView, 3);
  }
  public final android.view.View autoLightingView;
  public final android.view.View autoMuteView;
  public final android.view.View endBuzzerAlertView;

  public FragmentInfoItemDryBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: slot 0 for the root and one for each of the three id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public FragmentInfoItemDryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.autoLightingView = (android.view.View) bindings[1];
    this.autoMuteView = (android.view.View) bindings[2];
    this.endBuzzerAlertView = (android.view.View) bindings[3];
    setRootTag(root);
  }

  public static FragmentInfoItemDryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInfoItemDryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the root is added to the parent by hand when asked.
    View root = inflater.inflate(R.layout.m_devices_fragment_info_item_dry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInfoItemDryBinding bind(View view) {
    return new FragmentInfoItemDryBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every id is refused, because this layout declares no variables.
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
    // This only schedules a pass, and since executeBindings is empty, nothing on screen changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, because there is never anything to write.
    return false;
  }
}
