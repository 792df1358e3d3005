/*
 * Holds the five views the code reads from the add-model list layout: the confirm text, the list,
 * and the select-all icon, layer and label. No variables are declared, so the overrides set,
 * observe and draw nothing. The static id table decides which slot of the mapBindings array each
 * view lands in, and the constructor casts them from there.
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

/** Binding for layout add_model_list: the views that the code reads, found by id. */
public class AddModelListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots start at 1 because mapBindings keeps slot 0 for the root. Each index here must match
    // the one the constructor reads.
    sViewsWithIds.put(R.id.confirmTv, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.selectAllIv, 3);
    sViewsWithIds.put(R.id.selectAllLayer, 4);
    sViewsWithIds.put(R.id.selectAllTv, 5);
  }
  public final android.widget.TextView confirmTv;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.ImageView selectAllIv;
  public final android.view.View selectAllLayer;
  public final android.widget.TextView selectAllTv;

  public AddModelListBinding(DataBindingComponent bindingComponent, View root) {
    // 6 is the array length: the root plus five views, so the highest slot, 5, still fits.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public AddModelListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.confirmTv = (android.widget.TextView) bindings[1];
    // Each cast throws ClassCastException if the layout's view with that id has a different type.
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.selectAllIv = (android.widget.ImageView) bindings[3];
    this.selectAllLayer = (android.view.View) bindings[4];
    this.selectAllTv = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static AddModelListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddModelListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_model_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AddModelListBinding bind(View view) {
    return new AddModelListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any variable id is refused, since the layout declares none.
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
    // No state is kept, so there is never anything left to draw.
    return false;
  }
}
