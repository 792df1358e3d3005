/*
 * Binds the switch-device layout to a close ImageView, a loading view and a RecyclerView. inflate
 * or bind leads to the two-argument constructor, which maps views by id into a four-slot array and
 * hands it to the three-argument constructor to cast into the fields. There are no variables, so
 * the rebind hooks do nothing.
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

/** Binding for layout m_devices_fragment_switch_device: the views that the code reads, found by id. */
public class FragmentSwitchDeviceBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Values are slot indexes: closeIv goes in 1, loadingView in 2 and recyclerView in 3, the same
    // indexes the constructor reads.
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.loadingView, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
  }
  public final android.widget.ImageView closeIv;
  public final com.rentetia.baselibrary.weight.CommonLoadingView loadingView;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public FragmentSwitchDeviceBinding(DataBindingComponent bindingComponent, View root) {
    // The count of 4 is root slot 0 plus the three mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public FragmentSwitchDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view of another class at one of these ids makes its cast throw ClassCastException, and an
    // id missing from the layout leaves its field null.
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.loadingView = (com.rentetia.baselibrary.weight.CommonLoadingView) bindings[2];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    // Tags the root so this binding can be found again from the root view.
    setRootTag(root);
  }

  public static FragmentSwitchDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSwitchDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView below attaches when attachToParent is true,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.m_devices_fragment_switch_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSwitchDeviceBinding bind(View view) {
    return new FragmentSwitchDeviceBinding(DataBindingUtil.getDefaultComponent(), view);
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
