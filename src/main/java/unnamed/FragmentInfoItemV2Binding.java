/*
 * Fills one settings row from a DSItemInfo. setItem and setChecked store their value, raise the
 * dirty flag under the lock and request a rebind. executeBindings then clears the flag and, only
 * when the item is a DSItemInfo, writes the title and content strings resolved with the root's
 * context. It shows the arrow according to getOpenNext and shows the update dot only for a
 * TYPE_UPDATE item whose checked value is Boolean.TRUE. setShowDivider only stores its value.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduledevices.model.bean.BoxDataType;
import com.rentetia.moduledevices.model.bean.DSItemInfo;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_devices_fragment_info_item_v2, a row of a printer's settings (DeviceSettingFragment): it shows
 * the item's title and value, the arrow of a row that opens a page (openNext), and on the firmware row the dot of a
 * waiting update (checked); a divider item (TYPE_LINE) hides the row and leaves a gap.
 */
public class FragmentInfoItemV2Binding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The numbers 1 to 6 are the array slots that the constructor reads back, in the same order.
    sViewsWithIds.put(R.id.itemCv, 1);
    sViewsWithIds.put(R.id.copyTv, 2);
    sViewsWithIds.put(R.id.titleTv, 3);
    sViewsWithIds.put(R.id.contentTv, 4);
    sViewsWithIds.put(R.id.upgradeTipsPointView, 5);
    sViewsWithIds.put(R.id.arrowIv, 6);
  }
  public final android.view.View itemCv;
  public final android.widget.TextView copyTv;
  public final android.widget.TextView titleTv;
  public final android.widget.TextView contentTv;
  public final android.view.View upgradeTipsPointView;
  public final android.widget.ImageView arrowIv;
  public Object mItem;
  public Object mChecked;
  public Object mShowDivider;
  /** Set by the item and checked setters, cleared when the row is drawn. */
  private boolean mDirty = true;

  public FragmentInfoItemV2Binding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: slot 0 for the root and six for the id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public FragmentInfoItemV2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.itemCv = (android.view.View) bindings[1];
    this.copyTv = (android.widget.TextView) bindings[2];
    this.titleTv = (android.widget.TextView) bindings[3];
    this.contentTv = (android.widget.TextView) bindings[4];
    this.upgradeTipsPointView = (android.view.View) bindings[5];
    this.arrowIv = (android.widget.ImageView) bindings[6];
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
    synchronized (this) {
      mDirty = true;
    }
    // requestRebind schedules executeBindings instead of drawing at once, so setting both item and
    // checked in a row leads to one pass.
    requestRebind();
  }

  public Object getItem() {
    return mItem;
  }

  public void setChecked(Object checked) {
    this.mChecked = checked;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getChecked() {
    return mChecked;
  }

  public void setShowDivider(Object showDivider) {
    // Unlike the other two setters, this one neither marks the row dirty nor requests a rebind.
    this.mShowDivider = showDivider;
  }

  public Object getShowDivider() {
    return mShowDivider;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Every id is refused, so the values reach this binding only through the typed setters.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the fields are read, so a setter that runs during the pass sets
      // it again and schedules another pass.
      mDirty = false;
    }
    // A null item or an item of any other type returns early, and the views keep whatever they
    // showed before.
    if (!(mItem instanceof DSItemInfo)) return;
    DSItemInfo item = (DSItemInfo) mItem;
    android.content.Context context = getRoot().getContext();
    // Only the card view is hidden for a line item; the text, arrow and dot below are still
    // written.
    itemCv.setVisibility(item.getType() == BoxDataType.TYPE_LINE ? View.GONE : View.VISIBLE);
    titleTv.setText(item.getTitleStr(context));
    contentTv.setText(item.getContentStr(context));
    arrowIv.setVisibility(item.getOpenNext() ? View.VISIBLE : View.GONE);
    // Boolean.TRUE.equals treats a null or non-Boolean checked value as false; for example, a
    // TYPE_UPDATE item with checked null gets the dot set to GONE.
    upgradeTipsPointView.setVisibility(item.getType() == BoxDataType.TYPE_UPDATE && Boolean.TRUE.equals(mChecked) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // The read is under the same lock the setters use, so it sees their latest write.
      return mDirty;
    }
  }
}
