/*
 * Holds typed references to the eleven id-bearing views of a waiting-task row, including loading,
 * progress, reason and waiting-time views, and binds just one of them, nameTv, from the bean.
 * Setting the bean marks the binding dirty and requests a rebind. The later executeBindings clears
 * the flag and writes the name, leaving the other ten views to the holder of the binding. The flag
 * is guarded by this object's lock, while mBean itself is read and written without it.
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

/**
 * Binding for layout m_imagemodel_result_waiting_item, a photo-modelling task in the task list (CameraRvAdapter): it
 * shows the task's name; the adapter sets its cover, time and state.
 */
public class MImagemodelResultWaitingItemBinding extends ViewDataBinding {
  /**
   * Slots run 1 to 11 in the order the constructor casts them; inserting an id means renumbering
   * both places and raising the array length passed in the first constructor.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.actionIv, 1);
    sViewsWithIds.put(R.id.actionLayout, 2);
    sViewsWithIds.put(R.id.actionTv, 3);
    sViewsWithIds.put(R.id.coverIv, 4);
    sViewsWithIds.put(R.id.loadingIv, 5);
    sViewsWithIds.put(R.id.progressTv, 6);
    sViewsWithIds.put(R.id.q, 7);
    sViewsWithIds.put(R.id.reasonTv, 8);
    sViewsWithIds.put(R.id.timeTv, 9);
    sViewsWithIds.put(R.id.waitingTimeTv, 10);
    sViewsWithIds.put(R.id.nameTv, 11);
  }
  public final android.widget.ImageView actionIv;
  public final android.widget.FrameLayout actionLayout;
  public final android.widget.TextView actionTv;
  public final android.widget.ImageView coverIv;
  public final android.widget.ImageView loadingIv;
  public final android.widget.TextView progressTv;
  /**
   * Typed as plain View, so only View methods apply without a cast.
   */
  public final android.view.View q;
  public final android.widget.TextView reasonTv;
  public final android.widget.TextView timeTv;
  public final android.widget.TextView waitingTimeTv;
  public final android.widget.TextView nameTv;

  public Object mBean;
  /** Set by the bean setter, cleared when the row is drawn. */
  private boolean mDirty = true;

  public MImagemodelResultWaitingItemBinding(DataBindingComponent bindingComponent, View root) {
    // 12 is the array length for slots up to 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public MImagemodelResultWaitingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.actionIv = (android.widget.ImageView) bindings[1];
    this.actionLayout = (android.widget.FrameLayout) bindings[2];
    this.actionTv = (android.widget.TextView) bindings[3];
    this.coverIv = (android.widget.ImageView) bindings[4];
    this.loadingIv = (android.widget.ImageView) bindings[5];
    this.progressTv = (android.widget.TextView) bindings[6];
    this.q = (android.view.View) bindings[7];
    this.reasonTv = (android.widget.TextView) bindings[8];
    this.timeTv = (android.widget.TextView) bindings[9];
    this.waitingTimeTv = (android.widget.TextView) bindings[10];
    this.nameTv = (android.widget.TextView) bindings[11];
    setRootTag(root);
  }

  public static MImagemodelResultWaitingItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MImagemodelResultWaitingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.m_imagemodel_result_waiting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MImagemodelResultWaitingItemBinding bind(View view) {
    return new MImagemodelResultWaitingItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setBean(Object bean) {
    this.mBean = bean;
    // After construction, invalidateAll is the only path that raises the flag; setBean relies on
    // it rather than setting mDirty itself.
    invalidateAll();
  }

  public Object getBean() {
    return mBean;
  }

  /**
   * No variable ids are recognised; false here means the value was not taken.
   */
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
    synchronized (this) {
      mDirty = false;
    }
    // Example: a CameraModelInfoBean whose record name is Vase shows Vase; a String passed as the
    // bean clears the text.
    nameTv.setText(mBean instanceof com.rentetia.imagemodel.bean.CameraModelInfoBean ? ((com.rentetia.imagemodel.bean.CameraModelInfoBean) mBean).getModelRecordName() : "");
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  /**
   * Reads the flag under the same lock that executeBindings and invalidateAll use, so the answer
   * matches the latest completed change.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
