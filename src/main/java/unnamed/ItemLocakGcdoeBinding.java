/*
 * Binds one FileBean row of a file list: its name, size and time, and either a selection tick or a
 * more button. setData and setViewModel only store their objects. executeBindings reads both and
 * writes every view, and it runs only while hasPendingBindings reports a non-null mData. The six
 * views come from the ids mapped in the static block, into slots 1 to 6.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_devices_item_locak_gcdoe: the views that the code reads, found by id. */
public class ItemLocakGcdoeBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each value is the index in bindings that the constructor reads for that view; slot 0 is the
    // root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.thumbnailIv, 1);
    sViewsWithIds.put(R.id.itemGCodeNameTv, 2);
    sViewsWithIds.put(R.id.fileSizeTv, 3);
    sViewsWithIds.put(R.id.itemGCodeCreateTimeTv, 4);
    sViewsWithIds.put(R.id.itemGCodeMoreIv, 5);
    sViewsWithIds.put(R.id.selectIv, 6);
  }
  public final android.widget.ImageView thumbnailIv;
  public final android.widget.TextView itemGCodeNameTv;
  public final android.widget.TextView fileSizeTv;
  public final android.widget.TextView itemGCodeCreateTimeTv;
  public final android.widget.ImageView itemGCodeMoreIv;
  public final android.widget.ImageView selectIv;
  /**
   * Read only by executeBindings, which ignores anything that is not a FileBean.
   */
  public Object mData;
  /**
   * Read only by executeBindings to decide whether the row is in editing mode.
   */
  public Object mViewModel;

  public ItemLocakGcdoeBinding(DataBindingComponent bindingComponent, View root) {
    // Seven slots: the root plus the six ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ItemLocakGcdoeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.thumbnailIv = (android.widget.ImageView) bindings[1];
    this.itemGCodeNameTv = (android.widget.TextView) bindings[2];
    this.fileSizeTv = (android.widget.TextView) bindings[3];
    this.itemGCodeCreateTimeTv = (android.widget.TextView) bindings[4];
    this.itemGCodeMoreIv = (android.widget.ImageView) bindings[5];
    this.selectIv = (android.widget.ImageView) bindings[6];
    setRootTag(root);
  }

  public static ItemLocakGcdoeBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not resolved until the row is added to a
    // list.
    return inflate(inflater, null, false);
  }

  public static ItemLocakGcdoeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Not attached here, so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.m_devices_item_locak_gcdoe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLocakGcdoeBinding bind(View view) {
    return new ItemLocakGcdoeBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setData(Object data) {
    // Stores the object only; the views change on the next executeBindings, for example after
    // invalidateAll or executePendingBindings.
    this.mData = data;
  }

  public Object getData() {
    return mData;
  }

  public void setViewModel(Object viewModel) {
    // Stored only, like setData; a change of editing mode shows only after the next rebind.
    this.mViewModel = viewModel;
  }

  public Object getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Data and view model arrive through setData and setViewModel, not through variable ids, so
    // every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /** The file's name, size and time; while files are being chosen, the tick (selected or not) in place of more. */
  @Override
  protected void executeBindings() {
    // Returns early for null or any other type, which leaves the views as the last pass set them.
    if (!(mData instanceof com.rentetia.moduledevices.model.bean.FileBean)) return;
    com.rentetia.moduledevices.model.bean.FileBean file = (com.rentetia.moduledevices.model.bean.FileBean) mData;
    // The root's context is needed by both time-formatting calls below.
    android.content.Context context = getRoot().getContext();
    itemGCodeNameTv.setText(file.getFileName());
    // A positive size wins; otherwise fileSize is used, so size 0 with fileSize 2048 formats 2048.
    fileSizeTv.setText(ClipboardUtils.formatFileSize(file.getSize() > 0 ? file.getSize() : file.getFileSize()));
    // A non-empty createTime string is used first, then a positive time; with an empty createTime
    // and time 0 the text is empty.
    itemGCodeCreateTimeTv.setText(!file.getCreateTime().isEmpty() ? file.getCreateTimeStr(context)
        : file.getTime() > 0 ? TimeFormatUtils.INSTANCE.formatTime(context, file.getTime()) : "");
    // False for a null view model or any other type, so outside DeviceLocalFileViewModel the row
    // always shows the more button.
    boolean editing = mViewModel instanceof DeviceLocalFileViewModel && ((DeviceLocalFileViewModel) mViewModel).getEditing();
    // selectIv and itemGCodeMoreIv get opposite visibilities, so exactly one of them is shown.
    selectIv.setVisibility(editing ? View.VISIBLE : View.GONE);
    // Written on every pass, so a row rebound with another file never keeps the earlier selection.
    selectIv.setSelected(file.isSelect());
    // One opaque colour for selected and another for unselected, both set on each pass for the
    // same reason.
    selectIv.setBackgroundColor(file.isSelect() ? 0xFF2196F3 : 0xFFDDDDDD);
    itemGCodeMoreIv.setVisibility(editing ? View.GONE : View.VISIBLE);
  }

  @Override
  public void invalidateAll() {
    // Schedules a pass that runs executeBindings only if mData is non-null.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // executePendingBindings reaches executeBindings only while this is true, so nothing is drawn
    // before data is set and every pass afterwards rebinds.
    return mData != null;
  }
}
