/*
 * Gives code direct access to eight views of the QR-code show screen: the avatar, level view,
 * QR-code image, share list, background image, nickname text and two further image views. inflate
 * creates the layout detached and adds it to the parent only on request, then goes through bind.
 * bind walks the tree once and fills the final fields. The config value is only stored and
 * returned beside the views.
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

/** Binding for layout qr_code_show: the views that the code reads, found by id. */
public class QrCodeShowBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers in this table run from 1 to 8 and must match the indexes the three-argument
    // constructor reads. For example, R.id.ivQrCode maps to 3, which becomes ivQrCode.
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.iv_modeler, 2);
    sViewsWithIds.put(R.id.ivQrCode, 3);
    sViewsWithIds.put(R.id.iv_vip, 4);
    sViewsWithIds.put(R.id.levelView, 5);
    sViewsWithIds.put(R.id.qrCodeShareRv, 6);
    sViewsWithIds.put(R.id.qrCodeShowBgIv, 7);
    sViewsWithIds.put(R.id.tvNickName, 8);
  }
  public final com.rentetia.baselibrary.weight.SixWayShapeView ivAvatar;
  public final android.widget.ImageView ivModeler;
  public final android.widget.ImageView ivQrCode;
  public final android.widget.ImageView ivVip;
  public final com.rentetia.baselibrary.weight.UserLevelView levelView;
  public final androidx.recyclerview.widget.RecyclerView qrCodeShareRv;
  public final android.widget.ImageView qrCodeShowBgIv;
  public final android.widget.TextView tvNickName;
  public Object mConfig;

  public QrCodeShowBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots are needed so that the highest mapped index, 8, fits in the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public QrCodeShowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast throws ClassCastException if the layout holds a view of a different type under
    // that id.
    this.ivAvatar = (com.rentetia.baselibrary.weight.SixWayShapeView) bindings[1];
    this.ivModeler = (android.widget.ImageView) bindings[2];
    this.ivQrCode = (android.widget.ImageView) bindings[3];
    this.ivVip = (android.widget.ImageView) bindings[4];
    this.levelView = (com.rentetia.baselibrary.weight.UserLevelView) bindings[5];
    this.qrCodeShareRv = (androidx.recyclerview.widget.RecyclerView) bindings[6];
    this.qrCodeShowBgIv = (android.widget.ImageView) bindings[7];
    this.tvNickName = (android.widget.TextView) bindings[8];
    setRootTag(root);
  }

  public static QrCodeShowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QrCodeShowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the root is added below only when asked.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.qr_code_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QrCodeShowBinding bind(View view) {
    return new QrCodeShowBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setConfig(Object config) {
    // Only stores the value for getConfig to return. It requests no rebind and changes no view.
    this.mConfig = config;
  }

  public Object getConfig() {
    return mConfig;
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
