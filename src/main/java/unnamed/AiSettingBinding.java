package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout ai_setting: the views that the code reads, found by id. */
public class AiSettingBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.defaultPage, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
  }
  public final android.view.View defaultPage;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public Object mViewModel;

  public AiSettingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public AiSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.defaultPage = (android.view.View) bindings[1];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    setRootTag(root);
  }

  public static AiSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AiSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AiSettingBinding bind(View view) {
    return new AiSettingBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
  }

  public Object getViewModel() {
    return mViewModel;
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
