package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_cs_item_select_title: the views that the code reads, found by id. */
public class CsItemSelectTitleBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tipsTv, 1);
    sViewsWithIds.put(R.id.titleLayout, 2);
  }
  public final android.widget.TextView tipsTv;
  public final android.view.View titleLayout;

  public Object mDeviceName;
  public Object mPick;
  public Object mShowDivider;
  public CsItemSelectTitleBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public CsItemSelectTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tipsTv = (android.widget.TextView) bindings[1];
    this.titleLayout = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static CsItemSelectTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CsItemSelectTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_item_select_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsItemSelectTitleBinding bind(View view) {
    return new CsItemSelectTitleBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setDeviceName(Object deviceName) {
    this.mDeviceName = deviceName;
  }

  public Object getDeviceName() {
    return mDeviceName;
  }

  public void setPick(Object pick) {
    this.mPick = pick;
  }

  public Object getPick() {
    return mPick;
  }

  public void setShowDivider(Object showDivider) {
    this.mShowDivider = showDivider;
  }

  public Object getShowDivider() {
    return mShowDivider;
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
