package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_cs_item_select_footer: the views that the code reads, found by id. */
public class CsItemSelectFooterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public Object mPick;
  public Object mViewModel;
  public CsItemSelectFooterBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public CsItemSelectFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static CsItemSelectFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CsItemSelectFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_item_select_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsItemSelectFooterBinding bind(View view) {
    return new CsItemSelectFooterBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setPick(Object pick) {
    this.mPick = pick;
  }

  public Object getPick() {
    return mPick;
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
