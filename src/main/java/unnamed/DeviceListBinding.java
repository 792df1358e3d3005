/*
 * Finds the ten views of the device_list layout by id and keeps them as fields, six as
 * RecyclerViews and four as plain views. It declares no variables, so every binding step is empty
 * and nothing is ever pushed into the views.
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

/** Binding for layout device_list: the views that the code reads, found by id. */
public class DeviceListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to its slot in the bindings array; slot 0 is the root, so the ten ids take
    // slots 1 to 10 and mapBindings is asked for 11 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.deviceRecyclerView, 1);
    sViewsWithIds.put(R.id.leftRecyclerView, 2);
    sViewsWithIds.put(R.id.m_cs_tv_new, 3);
    sViewsWithIds.put(R.id.rightRecyclerView, 4);
    sViewsWithIds.put(R.id.seriesRecyclerView, 5);
    sViewsWithIds.put(R.id.typeRecyclerView, 6);
    sViewsWithIds.put(R.id.m_cs_cl_search, 7);
    sViewsWithIds.put(R.id.m_cs_rl_device, 8);
    sViewsWithIds.put(R.id.m_cs_rl_search, 9);
    sViewsWithIds.put(R.id.m_cs_rl_type, 10);
  }
  public final androidx.recyclerview.widget.RecyclerView deviceRecyclerView;
  public final androidx.recyclerview.widget.RecyclerView leftRecyclerView;
  public final android.view.View mCsTvNew;
  public final androidx.recyclerview.widget.RecyclerView rightRecyclerView;
  public final androidx.recyclerview.widget.RecyclerView seriesRecyclerView;
  public final androidx.recyclerview.widget.RecyclerView typeRecyclerView;
  public final android.view.View mCsClSearch;
  public final android.view.View mCsRlDevice;
  /**
   * mCsRlSearch is cast to RecyclerView while the other m_cs_ fields are plain Views; if the
   * layout's widget at that id is of another type, the constructor throws a ClassCastException.
   */
  public final androidx.recyclerview.widget.RecyclerView mCsRlSearch;
  public final android.view.View mCsRlType;

  public DeviceListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  /**
   * Casts each slot to its declared type; an id missing from the layout leaves its slot null, so
   * that field is null rather than the constructor failing.
   */
  public DeviceListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.deviceRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.leftRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.mCsTvNew = (android.view.View) bindings[3];
    this.rightRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    this.seriesRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[5];
    this.typeRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[6];
    this.mCsClSearch = (android.view.View) bindings[7];
    this.mCsRlDevice = (android.view.View) bindings[8];
    this.mCsRlSearch = (androidx.recyclerview.widget.RecyclerView) bindings[9];
    this.mCsRlType = (android.view.View) bindings[10];
    setRootTag(root);
  }

  public static DeviceListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached and then added by hand, so parent must be non-null when attachToParent is
   * true.
   */
  public static DeviceListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceListBinding bind(View view) {
    return new DeviceListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Always false: the layout declares no variables.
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
    // With no bindings to redo, this only schedules a rebind that runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since nothing here can become dirty.
    return false;
  }
}
