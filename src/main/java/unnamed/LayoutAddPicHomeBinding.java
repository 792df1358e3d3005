/*
 * Binds layout m_model_layout_add_pic_home through the ModelLayoutAddPicHomeBinding superclass,
 * which receives three views found by id. Inflation ends in bind. The two-argument constructor
 * then fills a binding array with mapBindings, and the three-argument constructor passes the cast
 * views up and tags the root. The setters for the view model and click listener keep their values
 * in fields; setVariable returns false for every id and executeBindings is empty.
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

/** Binding for layout m_model_layout_add_pic_home: the views that the code reads, found by id. */
public class LayoutAddPicHomeBinding extends ModelLayoutAddPicHomeBinding {
  protected ModelPublishViewModel mViewModel;
  protected View.OnClickListener mClickListener;
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coverListView, 1);
    sViewsWithIds.put(R.id.picCardLayout, 2);
    // The three ids take slots 1 to 3, so mapBindings is given size 4; slot 0 is never read.
    sViewsWithIds.put(R.id.picTipsTv, 3);
  }

  public LayoutAddPicHomeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public LayoutAddPicHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow slot order: bindings[1] as RecyclerView, bindings[2] as
    // ConstraintLayout and bindings[3] as AppCompatTextView; a view of another type in the layout
    // throws ClassCastException here.
    super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[3]);
    setRootTag(root);
  }

  public static LayoutAddPicHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutAddPicHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_layout_add_pic_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutAddPicHomeBinding bind(View view) {
    return new LayoutAddPicHomeBinding(DataBindingUtil.getDefaultComponent(), view);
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

  @Override
  public void setViewModel(ModelPublishViewModel value) {
    this.mViewModel = value;
  }

  @Override
  public void setClickListener(View.OnClickListener value) {
    this.mClickListener = value;
  }
}
