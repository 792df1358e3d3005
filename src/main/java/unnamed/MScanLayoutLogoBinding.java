/*
 * Shows or hides the root of m_scan_layout_logo from a Boolean. setVisible stores the value and
 * calls invalidateAll, which marks the binding dirty and requests a rebind. executeBindings then
 * clears the flag and sets the root's visibility. The dirty flag is read and written only under
 * the object's lock.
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

/** Binding for layout m_scan_layout_logo, the app's logo on a shown QR code (QRCodeShowActivity): shown while visible. */
public class MScanLayoutLogoBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  /**
   * Only Boolean.TRUE shows the root. Null and FALSE both give GONE, so any rebind before
   * setVisible(true) hides the view.
   */
  public Boolean mVisible;
  /** Set by the visible setter, cleared when the logo is drawn. */
  private boolean mDirty = true;

  public MScanLayoutLogoBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public MScanLayoutLogoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static MScanLayoutLogoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MScanLayoutLogoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_scan_layout_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MScanLayoutLogoBinding bind(View view) {
    return new MScanLayoutLogoBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setVisible(Boolean visible) {
    this.mVisible = visible;
    invalidateAll();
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
    // The flag is cleared before the view changes, so a setVisible arriving during this step marks
    // the binding dirty again instead of being lost.
    synchronized (this) {
      mDirty = false;
    }
    // GONE rather than INVISIBLE, so a hidden logo takes no space in its parent.
    getRoot().setVisibility(Boolean.TRUE.equals(mVisible) ? View.VISIBLE : View.GONE);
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
