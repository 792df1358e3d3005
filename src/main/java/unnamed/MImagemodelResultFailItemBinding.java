/*
 * Holds typed references to the six id-bearing views of an inflated failed-task row and writes one
 * bound value, the name text. A caller gets an instance from inflate or bind, then passes a bean
 * to setBean, which marks the binding dirty and schedules a rebind. The later executeBindings
 * clears the flag and fills nameTv. Nothing observes the bean, so a change inside it appears only
 * after setBean or invalidateAll runs again.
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
 * Binding for layout m_imagemodel_result_fail_item, a photo-modelling task in the task list (CameraRvAdapter): it
 * shows the task's name; the adapter sets its cover, time and state.
 */
public class MImagemodelResultFailItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.actionIv, 1);
    sViewsWithIds.put(R.id.actionLayout, 2);
    sViewsWithIds.put(R.id.coverIv, 3);
    sViewsWithIds.put(R.id.reasonTv, 4);
    sViewsWithIds.put(R.id.timeTv, 5);
    sViewsWithIds.put(R.id.nameTv, 6);
  }
  public final android.widget.ImageView actionIv;
  public final android.widget.FrameLayout actionLayout;
  public final android.widget.ImageView coverIv;
  public final android.widget.TextView reasonTv;
  public final android.widget.TextView timeTv;
  public final android.widget.TextView nameTv;

  /**
   * Assigning this public field directly skips invalidateAll, so the row keeps its old name until
   * a rebind is requested by other means.
   */
  public Object mBean;
  /** Set by the bean setter, cleared when the row is drawn. */
  private boolean mDirty = true;

  public MImagemodelResultFailItemBinding(DataBindingComponent bindingComponent, View root) {
    // 7 is the length of the array mapBindings fills: one past the highest slot, 6, from
    // sViewsWithIds; slot 0 is not read by any field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public MImagemodelResultFailItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.actionIv = (android.widget.ImageView) bindings[1];
    this.actionLayout = (android.widget.FrameLayout) bindings[2];
    this.coverIv = (android.widget.ImageView) bindings[3];
    this.reasonTv = (android.widget.TextView) bindings[4];
    this.timeTv = (android.widget.TextView) bindings[5];
    this.nameTv = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static MImagemodelResultFailItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MImagemodelResultFailItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached, so the parent only lends layout params; with attachToParent
    // true the root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.m_imagemodel_result_fail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MImagemodelResultFailItemBinding bind(View view) {
    return new MImagemodelResultFailItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setBean(Object bean) {
    this.mBean = bean;
    invalidateAll();
  }

  public Object getBean() {
    return mBean;
  }

  /**
   * Always false, so a bean passed through this generic route is ignored; only setBean stores it.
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
    // A null bean or a bean of any other type clears the name; for example, the first rebind of a
    // fresh binding, before setBean, shows no name.
    nameTv.setText(mBean instanceof com.rentetia.imagemodel.bean.CameraModelInfoBean ? ((com.rentetia.imagemodel.bean.CameraModelInfoBean) mBean).getModelRecordName() : "");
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
      return mDirty;
    }
  }
}
