/*
 * Shows the title of an AI setting's options sheet from a parent item given through setParentData.
 * The setter stores the item, marks the binding dirty and schedules a redraw; the drawing pass
 * copies the item's title into titleTv. Nothing is observed, so a title changed on the item
 * afterwards appears only after another setParentData or invalidateAll.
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

/** Binding for layout ai_single_dialog, the sheet of an AI setting's options: the setting's title over its options. */
public class AiSingleDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivClose, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.titleTv, 3);
  }
  public final android.widget.ImageView ivClose;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView titleTv;
  /**
   * Untyped: only an AIDetectionItemBean is drawn, and anything else, null included, leaves the
   * title as it was.
   */
  public Object mParentData;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public AiSingleDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public AiSingleDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, so changes on the item are not watched.
    super(bindingComponent, root, 0);
    this.ivClose = (android.widget.ImageView) bindings[1];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.titleTv = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static AiSingleDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AiSingleDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_single_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AiSingleDialogBinding bind(View view) {
    return new AiSingleDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setParentData(Object parentData) {
    this.mParentData = parentData;
    // mDirty is shared under this monitor by the setter, drawing pass, invalidateAll and
    // hasPendingBindings.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getParentData() {
    return mParentData;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The parent item is set only through setParentData; a generic set by id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared before the type check, so a value that is not an item still counts as drawn.
      mDirty = false;
    }
    if (!(mParentData instanceof com.rentetia.moduledevices.model.bean.AIDetectionItemBean)) return;
    titleTv.setText(((com.rentetia.moduledevices.model.bean.AIDetectionItemBean) mParentData).getTitle());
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
      // True from construction until the first drawing pass.
      return mDirty;
    }
  }
}
