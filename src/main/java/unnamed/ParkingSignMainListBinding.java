/*
 * Gives the list screen of the parking sign flow its two RecyclerViews, the back and next texts
 * and a status bar view, all read once from the inflated tree. Building runs inflate, then bind,
 * then mapBindings, then the casting constructor. Nothing is bound afterwards, so adapters, clicks
 * and text are set by the caller through these fields.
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

/** Binding for layout m_ps_activity_parking_sign_main_list: the views that the code reads, found by id. */
public class ParkingSignMainListBinding extends ViewDataBinding {
  /**
   * Five ids take slots 1 to 5, so the array passed below has 6 entries, with slot 0 unread.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rvModel, 1);
    sViewsWithIds.put(R.id.rvType, 2);
    sViewsWithIds.put(R.id.statusBarView, 3);
    sViewsWithIds.put(R.id.tvBack, 4);
    sViewsWithIds.put(R.id.tvNext, 5);
  }
  public final androidx.recyclerview.widget.RecyclerView rvModel;
  public final androidx.recyclerview.widget.RecyclerView rvType;
  public final android.view.View statusBarView;
  public final android.widget.TextView tvBack;
  public final android.widget.TextView tvNext;

  public ParkingSignMainListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ParkingSignMainListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A missing id leaves its field null instead of failing, while a view of the wrong class makes
    // the cast throw.
    this.rvModel = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.rvType = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.statusBarView = (android.view.View) bindings[3];
    this.tvBack = (android.widget.TextView) bindings[4];
    this.tvNext = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static ParkingSignMainListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ParkingSignMainListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root rather than the parent; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.m_ps_activity_parking_sign_main_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ParkingSignMainListBinding bind(View view) {
    return new ParkingSignMainListBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // This only schedules a rebind, and executeBindings applies nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
