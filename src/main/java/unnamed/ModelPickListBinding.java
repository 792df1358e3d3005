package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout model_pick_list: the views that the code reads, found by id. */
public class ModelPickListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.arrowIv, 1);
    sViewsWithIds.put(R.id.bottomLayout, 2);
    sViewsWithIds.put(R.id.confirmTv, 3);
    sViewsWithIds.put(R.id.iconIv, 4);
    sViewsWithIds.put(R.id.pickLayer, 5);
    sViewsWithIds.put(R.id.selectedCountTv, 6);
  }
  public final android.widget.ImageView arrowIv;
  public final android.widget.FrameLayout bottomLayout;
  public final android.widget.TextView confirmTv;
  public final android.widget.ImageView iconIv;
  public final android.view.View pickLayer;
  public final android.widget.TextView selectedCountTv;

  public ModelPickListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ModelPickListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.arrowIv = (android.widget.ImageView) bindings[1];
    this.bottomLayout = (android.widget.FrameLayout) bindings[2];
    this.confirmTv = (android.widget.TextView) bindings[3];
    this.iconIv = (android.widget.ImageView) bindings[4];
    this.pickLayer = (android.view.View) bindings[5];
    this.selectedCountTv = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static ModelPickListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelPickListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_pick_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelPickListBinding bind(View view) {
    return new ModelPickListBinding(DataBindingUtil.getDefaultComponent(), view);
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
