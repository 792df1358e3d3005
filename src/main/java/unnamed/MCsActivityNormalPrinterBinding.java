/*
 * Gives code typed access to two RecyclerViews and two text views from one inflated layout, with
 * no data bound to them. inflate passes the layout root to bind. The two-argument constructor has
 * mapBindings collect the views into slots 1 to 4, and the three-argument constructor casts them
 * into final fields and tags the root.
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

/** Binding for layout m_cs_activity_normal_printer: the views that the code reads, found by id. */
public class MCsActivityNormalPrinterBinding extends ViewDataBinding {
  /**
   * Maps the four ids to slots 1 to 4; the two RecyclerViews take slots 1 and 2, and the two text
   * views take 3 and 4.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rvPresetPrinter, 1);
    sViewsWithIds.put(R.id.rvUserPrinter, 2);
    sViewsWithIds.put(R.id.tvAddPrinter, 3);
    sViewsWithIds.put(R.id.tvUserSetting, 4);
  }
  public final androidx.recyclerview.widget.RecyclerView rvPresetPrinter;
  public final androidx.recyclerview.widget.RecyclerView rvUserPrinter;
  public final android.widget.TextView tvAddPrinter;
  public final android.widget.TextView tvUserSetting;

  public MCsActivityNormalPrinterBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: the highest mapped slot, 4, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public MCsActivityNormalPrinterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The cast fails if the view under this id is not an androidx RecyclerView; a missing id
    // leaves the field null.
    this.rvPresetPrinter = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.rvUserPrinter = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.tvAddPrinter = (android.widget.TextView) bindings[3];
    this.tvUserSetting = (android.widget.TextView) bindings[4];
    // Runs last so the tag refers to a binding whose fields are all assigned.
    setRootTag(root);
  }

  public static MCsActivityNormalPrinterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MCsActivityNormalPrinterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so bind receives the layout root.
    View root = inflater.inflate(R.layout.m_cs_activity_normal_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MCsActivityNormalPrinterBinding bind(View view) {
    return new MCsActivityNormalPrinterBinding(DataBindingUtil.getDefaultComponent(), view);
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
