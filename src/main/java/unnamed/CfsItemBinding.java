/*
 * Binds the cfs_item layout. inflate or bind finds its two views by id. setDatas or setPosition
 * stores a value, marks the binding dirty and asks for a rebind. The rebind runs executeBindings,
 * which clears the dirty flag and, when the stored data is a CFSIotBean, copies the colours of its
 * slots A to D into the preview view. hasPendingBindings reports that flag, so it is true from
 * construction until the first rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.cloudslice.model.bean.CFSIotBean;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout cfs_item, a filament unit on a printer's control page (HeadParameterHelper): its slots' colours
 * (datas); the page sets its name and the slots' styles.
 */
public class CfsItemBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills: cfsName goes to slot 1 and
   * cfsView to slot 2.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cfsName, 1);
    sViewsWithIds.put(R.id.cfsView, 2);
  }
  public final android.widget.TextView cfsName;
  public final com.rentetia.moduledevices.weight.CFSPreView cfsView;

  public Object mDatas;
  public Object mPosition;
  /** Set by the setters, cleared when the views are drawn. */
  private boolean mDirty = true;

  public CfsItemBinding(DataBindingComponent bindingComponent, View root) {
    // The array has 3 slots so that indexes 1 and 2 from the id table fit; the array constructor
    // reads only those two.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public CfsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.cfsName = (android.widget.TextView) bindings[1];
    this.cfsView = (com.rentetia.moduledevices.weight.CFSPreView) bindings[2];
    setRootTag(root);
  }

  public static CfsItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CfsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cfs_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CfsItemBinding bind(View view) {
    return new CfsItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setDatas(Object datas) {
    this.mDatas = datas;
    // The flag is written under the same lock that executeBindings and hasPendingBindings take.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getDatas() {
    return mDatas;
  }

  public void setPosition(Object position) {
    this.mPosition = position;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getPosition() {
    return mPosition;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so these variables can be set only through the typed setters.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before mDatas is read. A setter that runs while the views are being
      // filled therefore marks the binding dirty again and gets another pass.
      mDirty = false;
    }
    // If mDatas is null or of any other type, the views keep their earlier colours, and the flag
    // is already cleared.
    if (!(mDatas instanceof CFSIotBean)) return;
    CFSIotBean unit = (CFSIotBean) mDatas;
    cfsView.setAColor(unit.getA().getColor());
    cfsView.setBColor(unit.getB().getColor());
    cfsView.setCColor(unit.getC().getColor());
    cfsView.setDColor(unit.getD().getColor());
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
