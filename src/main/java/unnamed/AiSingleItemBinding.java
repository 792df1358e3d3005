package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout ai_single_item: the views that the code reads, found by id. */
public class AiSingleItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.data, 1);
    sViewsWithIds.put(R.id.itemType, 2);
    sViewsWithIds.put(R.id.key, 3);
    sViewsWithIds.put(R.id.selectView, 4);
  }
  public final android.view.View data;
  public final android.view.View itemType;
  public final android.view.View key;
  public final android.view.View selectView;
  public Object mItem;

  public AiSingleItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public AiSingleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.data = (android.view.View) bindings[1];
    this.itemType = (android.view.View) bindings[2];
    this.key = (android.view.View) bindings[3];
    this.selectView = (android.view.View) bindings[4];
    setRootTag(root);
  }

  public static AiSingleItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AiSingleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AiSingleItemBinding bind(View view) {
    return new AiSingleItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(Object item) {
    this.mItem = item;
  }

  public Object getItem() {
    return mItem;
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
