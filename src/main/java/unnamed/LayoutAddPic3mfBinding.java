/*
 * Binds layout m_model_layout_add_pic_3mf and exposes the RecyclerView coverListView and the view
 * coverAddFl. Inflation ends in bind. The two-argument constructor has mapBindings place both
 * views by id in a three-slot array, and the three-argument constructor casts slots 1 and 2 into
 * the fields. The binding holds no variables and observes nothing, so binding passes are empty.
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

/** Binding for layout m_model_layout_add_pic_3mf: the views that the code reads, found by id. */
public class LayoutAddPic3mfBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coverListView, 1);
    // Slots 1 and 2 are taken, so mapBindings is called with size 3; slot 0 is not read.
    sViewsWithIds.put(R.id.coverAddFl, 2);
  }
  public final androidx.recyclerview.widget.RecyclerView coverListView;
  public final android.view.View coverAddFl;

  public LayoutAddPic3mfBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public LayoutAddPic3mfBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each field is read from the slot its id was mapped to; a view missing from the layout leaves
    // its field null.
    this.coverListView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    // coverAddFl is typed as a plain View, so any view class in the layout passes this cast.
    this.coverAddFl = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static LayoutAddPic3mfBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutAddPic3mfBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_layout_add_pic_3mf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAddPic3mfBinding bind(View view) {
    return new LayoutAddPic3mfBinding(DataBindingUtil.getDefaultComponent(), view);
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
