package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout child_model_item: the views that the code reads, found by id. */
public class ChildModelItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.o, 1);
    sViewsWithIds.put(R.id.setClickListener, 2);
    sViewsWithIds.put(R.id.setIsPick, 3);
    sViewsWithIds.put(R.id.setIsSelected, 4);
    sViewsWithIds.put(R.id.setIsVip, 5);
    sViewsWithIds.put(R.id.setItem, 6);
  }
  public final android.view.View o;
  public final android.view.View setClickListener;
  public final android.view.View setIsPick;
  public final android.view.View setIsSelected;
  public final android.view.View setIsVip;
  public final android.view.View setItem;

  public ChildModelItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ChildModelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.o = (android.view.View) bindings[1];
    this.setClickListener = (android.view.View) bindings[2];
    this.setIsPick = (android.view.View) bindings[3];
    this.setIsSelected = (android.view.View) bindings[4];
    this.setIsVip = (android.view.View) bindings[5];
    this.setItem = (android.view.View) bindings[6];
    setRootTag(root);
  }

  public static ChildModelItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChildModelItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_model_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChildModelItemBinding bind(View view) {
    return new ChildModelItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
