/*
 * Exposes six views of an inflated layout as final fields and binds no data into them. Both
 * inflate overloads end in bind, bind uses the default component, and the two-argument constructor
 * turns the id table into an array of found views before the three-argument one copies them out by
 * index.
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

/** Binding for layout fragment_box_info: the views that the code reads, found by id. */
public class FragmentBoxInfoBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Indices run 1 to 6 with no gaps; each one is the array slot its view lands in and the slot
    // read into the matching field below.
    sViewsWithIds.put(R.id.bottomRoot, 1);
    sViewsWithIds.put(R.id.boxIconIv, 2);
    sViewsWithIds.put(R.id.dryTimeLTv, 3);
    sViewsWithIds.put(R.id.dryTimeRTv, 4);
    sViewsWithIds.put(R.id.dryView, 5);
    sViewsWithIds.put(R.id.recyclerView, 6);
  }
  public final android.view.View bottomRoot;
  public final android.widget.ImageView boxIconIv;
  public final android.widget.TextView dryTimeLTv;
  public final android.widget.TextView dryTimeRTv;
  public final android.view.View dryView;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public FragmentBoxInfoBinding(DataBindingComponent bindingComponent, View root) {
    // Array length 7 comes from the largest index, 6, plus one; a new id must raise this count or
    // its slot would fall outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public FragmentBoxInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable fields are tracked, matching onFieldChange, which always returns false.
    super(bindingComponent, root, 0);
    this.bottomRoot = (android.view.View) bindings[1];
    this.boxIconIv = (android.widget.ImageView) bindings[2];
    this.dryTimeLTv = (android.widget.TextView) bindings[3];
    this.dryTimeRTv = (android.widget.TextView) bindings[4];
    this.dryView = (android.view.View) bindings[5];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[6];
    setRootTag(root);
  }

  public static FragmentBoxInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBoxInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_box_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBoxInfoBinding bind(View view) {
    return new FragmentBoxInfoBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // requestRebind schedules executeBindings, which is empty here, so invalidating changes no
    // view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
