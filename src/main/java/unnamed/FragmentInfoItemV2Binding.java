package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_fragment_info_item_v2: the views that the code reads, found by id. */
public class FragmentInfoItemV2Binding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.itemCv, 1);
    sViewsWithIds.put(R.id.copyTv, 2);
    sViewsWithIds.put(R.id.titleTv, 3);
    sViewsWithIds.put(R.id.contentTv, 4);
  }
  public final android.view.View itemCv;
  public final android.widget.TextView copyTv;
  public final android.widget.TextView titleTv;
  public final android.widget.TextView contentTv;
  public Object mItem;
  public Object mChecked;
  public Object mShowDivider;

  public FragmentInfoItemV2Binding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public FragmentInfoItemV2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.itemCv = (android.view.View) bindings[1];
    this.copyTv = (android.widget.TextView) bindings[2];
    this.titleTv = (android.widget.TextView) bindings[3];
    this.contentTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static FragmentInfoItemV2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentInfoItemV2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_fragment_info_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentInfoItemV2Binding bind(View view) {
    return new FragmentInfoItemV2Binding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setItem(Object item) {
    this.mItem = item;
    // the row shows the item's title and value; a divider item (TYPE_LINE) shows as a gap
    com.rentetia.moduledevices.model.bean.DSItemInfo info = (com.rentetia.moduledevices.model.bean.DSItemInfo) item;
    boolean line = info.getType() == com.rentetia.moduledevices.model.bean.BoxDataType.TYPE_LINE;
    itemCv.setVisibility(line ? View.GONE : View.VISIBLE);
    titleTv.setText(info.getTitleStr(getRoot().getContext()));
    contentTv.setText(info.getContentStr(getRoot().getContext()));
  }

  public Object getItem() {
    return mItem;
  }

  public void setChecked(Object checked) {
    this.mChecked = checked;
  }

  public Object getChecked() {
    return mChecked;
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
