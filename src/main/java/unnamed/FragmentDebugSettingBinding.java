package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout fragment_debug_setting: the views that the code reads, found by id. */
public class FragmentDebugSettingBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.accountList, 1);
    sViewsWithIds.put(R.id.functionList, 2);
    sViewsWithIds.put(R.id.logList, 3);
  }
  public final androidx.recyclerview.widget.RecyclerView accountList;
  public final androidx.recyclerview.widget.RecyclerView functionList;
  public final androidx.recyclerview.widget.RecyclerView logList;

  public FragmentDebugSettingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public FragmentDebugSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.accountList = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.functionList = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.logList = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    setRootTag(root);
  }

  public static FragmentDebugSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDebugSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_debug_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDebugSettingBinding bind(View view) {
    return new FragmentDebugSettingBinding(DataBindingUtil.getDefaultComponent(), view);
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
