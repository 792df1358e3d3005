/*
 * Finds the four views of the device_search_bar layout, the clear icon, the focus view and two
 * text views, by id and keeps them as fields; with no variables, every binding step is empty.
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

/** Binding for layout device_search_bar: the views that the code reads, found by id. */
public class DeviceSearchBarBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, so the four ids take slots 1 to 4 and mapBindings is asked for five.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clearIv, 1);
    sViewsWithIds.put(R.id.hasFocus, 2);
    sViewsWithIds.put(R.id.m_cs_print_et_search, 3);
    sViewsWithIds.put(R.id.searchTv, 4);
  }
  public final android.widget.ImageView clearIv;
  public final android.view.View hasFocus;
  public final android.widget.TextView mCsPrintEtSearch;
  public final android.widget.TextView searchTv;

  public DeviceSearchBarBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  /**
   * Casts each slot to its declared type; an id missing from the layout leaves its field null.
   */
  public DeviceSearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.clearIv = (android.widget.ImageView) bindings[1];
    this.hasFocus = (android.view.View) bindings[2];
    this.mCsPrintEtSearch = (android.widget.TextView) bindings[3];
    this.searchTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static DeviceSearchBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceSearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand, so a null parent fails when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.device_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceSearchBarBinding bind(View view) {
    return new DeviceSearchBarBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Always false: nothing can be bound into this layout by variable id.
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
    // Only schedules a rebind, which runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since no state here ever becomes dirty.
    return false;
  }
}
