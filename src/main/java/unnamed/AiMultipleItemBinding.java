package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout ai_multiple_item: the views that the code reads, found by id. */
public class AiMultipleItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.childList, 1);
    sViewsWithIds.put(R.id.layer, 2);
    sViewsWithIds.put(R.id.switchIcon, 3);
    sViewsWithIds.put(R.id.switchView, 4);
  }
  public final androidx.recyclerview.widget.RecyclerView childList;
  public final android.view.View layer;
  public final android.widget.ImageView switchIcon;
  public final androidx.appcompat.widget.SwitchCompat switchView;

  public Object mHasChildren;
  public Object mItem;

  public AiMultipleItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public AiMultipleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.childList = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.layer = (android.view.View) bindings[2];
    this.switchIcon = (android.widget.ImageView) bindings[3];
    this.switchView = (androidx.appcompat.widget.SwitchCompat) bindings[4];
    setRootTag(root);
  }

  public static AiMultipleItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AiMultipleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_multiple_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AiMultipleItemBinding bind(View view) {
    return new AiMultipleItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setHasChildren(Object hasChildren) {
    this.mHasChildren = hasChildren;
  }

  public Object getHasChildren() {
    return mHasChildren;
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
