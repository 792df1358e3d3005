/*
 * Gives code typed access to the RecyclerView and the TextView in the m_devices_fragment_edit_main
 * layout, with no variables or bound expressions. The static map links each view id to a slot in
 * the array that mapBindings fills. The three-argument constructor copies those slots into its
 * final fields and then tags the root with the binding.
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

/** Binding for layout m_devices_fragment_edit_main: the views that the code reads, found by id. */
public class FragmentEditMainBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The slot numbers here must match the indexes read in the constructor: recyclerView at 1 and
    // tipTv at 2.
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.tipTv, 2);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView tipTv;

  public FragmentEditMainBinding(DataBindingComponent bindingComponent, View root) {
    // Size 3 is one more than the highest slot in the id map; with size 2, slot 2 would fall
    // outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public FragmentEditMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // If the layout has no view with that id, the slot stays null and so does the field. A view of
    // another type under that id throws ClassCastException here.
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.tipTv = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static FragmentEditMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentEditMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent but is added only below, and only when
    // attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.m_devices_fragment_edit_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEditMainBinding bind(View view) {
    return new FragmentEditMainBinding(DataBindingUtil.getDefaultComponent(), view);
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
