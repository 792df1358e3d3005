/*
 * Holds two views of the speed_mode_page layout, one of them a RecyclerView. bind or inflate
 * passes the root to mapBindings, which places views by the id table into a three-slot array, and
 * the constructor casts the slots into the fields. Nothing is bound from data: the overrides
 * accept no variables and observe no fields, so any content of recyclerView must be set through
 * the field.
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

/** Binding for layout speed_mode_page: the views that the code reads, found by id. */
public class SpeedModePageBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.o, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
  }
  public final android.view.View o;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public SpeedModePageBinding(DataBindingComponent bindingComponent, View root) {
    // Length 3 covers slots 1 and 2 from the table; slot 0 is read by no field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public SpeedModePageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.o = (android.view.View) bindings[1];
    // If the layout's view with this id is not a RecyclerView, this cast throws
    // ClassCastException.
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    setRootTag(root);
  }

  public static SpeedModePageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SpeedModePageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.speed_mode_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SpeedModePageBinding bind(View view) {
    return new SpeedModePageBinding(DataBindingUtil.getDefaultComponent(), view);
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
