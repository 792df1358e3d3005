package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_group_item_anthology: the views that the code reads, found by id. */
public class MGroupItemAnthologyBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.setItem, 1);
    sViewsWithIds.put(R.id.setKeyword, 2);
    sViewsWithIds.put(R.id.setPageType, 3);
  }
  public final android.view.View setItem;
  public final android.view.View setKeyword;
  public final android.view.View setPageType;

  public MGroupItemAnthologyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public MGroupItemAnthologyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.setItem = (android.view.View) bindings[1];
    this.setKeyword = (android.view.View) bindings[2];
    this.setPageType = (android.view.View) bindings[3];
    setRootTag(root);
  }

  public static MGroupItemAnthologyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupItemAnthologyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_group_item_anthology, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupItemAnthologyBinding bind(View view) {
    return new MGroupItemAnthologyBinding(DataBindingUtil.getDefaultComponent(), view);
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
