/*
 * Gives typed access to the five id-bearing views of an in-progress task row and fills only its
 * name text from the bean. setBean stores the bean and calls invalidateAll, which raises the dirty
 * flag under the object lock and asks for a rebind. executeBindings lowers the flag before it
 * reads the bean, so a setBean that lands during that write raises the flag again and is not lost.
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
 * Binding for layout m_imagemodel_result_ing_item, a photo-modelling task in the task list (CameraRvAdapter): it
 * shows the task's name; the adapter sets its cover, time and state.
 */
public class MImagemodelResultIngItemBinding extends ViewDataBinding {
  /**
   * The slot numbers here, 1 to 5, are the array indexes the constructor casts into coverIv
   * through nameTv; the two must change together.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coverIv, 1);
    sViewsWithIds.put(R.id.loadingIv, 2);
    sViewsWithIds.put(R.id.progressTv, 3);
    sViewsWithIds.put(R.id.timeTv, 4);
    sViewsWithIds.put(R.id.nameTv, 5);
  }
  public final android.widget.ImageView coverIv;
  public final android.widget.ImageView loadingIv;
  public final android.widget.TextView progressTv;
  public final android.widget.TextView timeTv;
  public final android.widget.TextView nameTv;

  public Object mBean;
  /** Set by the bean setter, cleared when the row is drawn. */
  private boolean mDirty = true;

  public MImagemodelResultIngItemBinding(DataBindingComponent bindingComponent, View root) {
    // 6 sizes the array as the highest slot plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public MImagemodelResultIngItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.coverIv = (android.widget.ImageView) bindings[1];
    this.loadingIv = (android.widget.ImageView) bindings[2];
    this.progressTv = (android.widget.TextView) bindings[3];
    this.timeTv = (android.widget.TextView) bindings[4];
    this.nameTv = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static MImagemodelResultIngItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MImagemodelResultIngItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take the parent's layout params without being added;
    // the explicit addView follows only when asked.
    View root = inflater.inflate(R.layout.m_imagemodel_result_ing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MImagemodelResultIngItemBinding bind(View view) {
    return new MImagemodelResultIngItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setBean(Object bean) {
    this.mBean = bean;
    // Does not write the view itself; the name changes on the rebind pass that invalidateAll
    // requests.
    invalidateAll();
  }

  public Object getBean() {
    return mBean;
  }

  /**
   * Returns false for every id, so the bean cannot be set by variable id.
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
    // The instanceof test also serves as the null check: a null bean fails it, and the name is
    // cleared instead of throwing.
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
   * The flag starts true, so the first rebind of a new binding runs executeBindings even if no
   * bean was set.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
