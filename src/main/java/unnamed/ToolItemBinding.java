/*
 * Shows a SmallToolsBean's name in the tv_desc text view of layout tool_item. setBean stores the
 * bean, marks bit 0x1 dirty and requests a rebind; executeBindings then clears the flags and
 * copies the name. The bean is not observed, so a later change to its name shows only after
 * another setBean or invalidateAll.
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

/** Binding for layout tool_item: the views that the code reads, found by id. */
public class ToolItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_desc, 1);
  }
  public final android.widget.TextView tvDesc;
  protected com.rentetia.baselibrary.model.bean.SmallToolsBean mBean;
  /**
   * Starts dirty so that the first executeBindings writes the bean's name.
   */
  private long mDirtyFlags = 0x1L;

  public ToolItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ToolItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tvDesc = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static ToolItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ToolItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolItemBinding bind(View view) {
    return new ToolItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setBean(com.rentetia.baselibrary.model.bean.SmallToolsBean bean) {
    this.mBean = bean;
    synchronized (this) {
      // The flags are changed and read only under this object's lock.
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  public com.rentetia.baselibrary.model.bean.SmallToolsBean getBean() {
    return mBean;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The bean is set only through setBean; this path takes no variable.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    // With no bean, the text view keeps whatever it already shows.
    if (mBean != null) {
      tvDesc.setText(mBean.getName());
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the first executeBindings, and again after each setBean.
      return mDirtyFlags != 0;
    }
  }
}
