/*
 * Binds one row of layout m_msg_item_at: its three child views are found by id and kept in public
 * fields, and the sender nickname of a MsgCommentBean is written into msgAtNickNameTv. setBean
 * stores the bean, marks the binding dirty and requests a rebind. When the rebind runs,
 * executeBindings clears the flag and reads the producer's nickname. setViewModel only stores its
 * argument, and setVariable accepts nothing, so the bean must be set through setBean.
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

/** Binding for layout m_msg_item_at: the views that the code reads, found by id. */
public class MMsgItemAtBinding extends ViewDataBinding {
  /**
   * Maps each child id to its slot in the array from mapBindings. Slot 0 is left for the root, so
   * the three ids take slots 1 to 3 and four slots are requested.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.msgAtCl, 1);
    sViewsWithIds.put(R.id.msgAtAvatarIv, 2);
    sViewsWithIds.put(R.id.msgAtNickNameTv, 3);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout msgAtCl;
  public final android.widget.ImageView msgAtAvatarIv;
  public final android.widget.TextView msgAtNickNameTv;

  public MsgViewModel mViewModel;
  public com.rentetia.modulemsg.model.bean.MsgCommentBean mBean;
  /**
   * Starts true, so the first pending rebind writes the nickname field, which is empty if no bean
   * has been set yet.
   */
  private boolean mDirty = true;

  public MMsgItemAtBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public MMsgItemAtBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.msgAtCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.msgAtAvatarIv = (android.widget.ImageView) bindings[2];
    this.msgAtNickNameTv = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static MMsgItemAtBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MMsgItemAtBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_msg_item_at, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MMsgItemAtBinding bind(View view) {
    return new MMsgItemAtBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Stores the view model only; it changes no view and schedules no rebind.
   */
  public void setViewModel(MsgViewModel viewModel) {
    this.mViewModel = viewModel;
  }

  public MsgViewModel getViewModel() {
    return mViewModel;
  }

  /** The row's message; its sender's nickname is shown at once. */
  public void setBean(com.rentetia.modulemsg.model.bean.MsgCommentBean bean) {
    this.mBean = bean;
    mDirty = true;
    requestRebind();
  }

  public com.rentetia.modulemsg.model.bean.MsgCommentBean getBean() {
    return mBean;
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
    mDirty = false;
    com.rentetia.account.model.SimpleUserInfo producer = mBean == null ? null : mBean.getProducerInfo();
    // A null bean and a null producer both give an empty string, so setting the bean to null
    // clears the old name.
    msgAtNickNameTv.setText(producer == null ? "" : producer.getNickName());
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return mDirty;
  }
}
