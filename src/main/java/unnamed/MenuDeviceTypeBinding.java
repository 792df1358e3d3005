package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout menu_device_type: the views that the code reads, found by id. */
public class MenuDeviceTypeBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.m_cs_cl_hint, 1);
    sViewsWithIds.put(R.id.mCsIncludeHeader, 2);
    sViewsWithIds.put(R.id.m_cs_include_list, 3);
    sViewsWithIds.put(R.id.m_cs_include_search, 4);
    sViewsWithIds.put(R.id.mCsIvHintClose, 5);
    sViewsWithIds.put(R.id.mCsTvHint, 6);
  }
  public final android.view.View mCsClHint;
  public final android.view.View mCsIncludeHeader;
  public final androidx.recyclerview.widget.RecyclerView mCsIncludeList;
  public final android.view.View mCsIncludeSearch;
  public final android.view.View mCsIvHintClose;
  public final android.widget.TextView mCsTvHint;

  public MenuDeviceTypeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public MenuDeviceTypeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mCsClHint = (android.view.View) bindings[1];
    this.mCsIncludeHeader = (android.view.View) bindings[2];
    this.mCsIncludeList = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.mCsIncludeSearch = (android.view.View) bindings[4];
    this.mCsIvHintClose = (android.view.View) bindings[5];
    this.mCsTvHint = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static MenuDeviceTypeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MenuDeviceTypeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_device_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MenuDeviceTypeBinding bind(View view) {
    return new MenuDeviceTypeBinding(DataBindingUtil.getDefaultComponent(), view);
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
