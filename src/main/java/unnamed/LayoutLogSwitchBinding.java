/*
 * Exposes the switch and three tip TextViews of the log-switch layout as typed fields. inflate or
 * bind provides the root, and mapBindings places each view listed in sViewsWithIds into its
 * numbered slot. The three-argument constructor casts slots 1 to 4 into the fields before tagging
 * the root. No variables are declared, so setVariable refuses every id and executeBindings writes
 * nothing to the views.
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

/** Binding for layout layout_log_switch: the views that the code reads, found by id. */
public class LayoutLogSwitchBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.switchLog, 1);
    sViewsWithIds.put(R.id.tvFirstTip, 2);
    sViewsWithIds.put(R.id.tvSecondTip, 3);
    // Four ids fill slots 1 to 4, so the size given to mapBindings is 5. Each slot number must
    // match the index read in the constructor.
    sViewsWithIds.put(R.id.tvThirdTip, 4);
  }
  public final androidx.appcompat.widget.SwitchCompat switchLog;
  public final android.widget.TextView tvFirstTip;
  public final android.widget.TextView tvSecondTip;
  public final android.widget.TextView tvThirdTip;

  public LayoutLogSwitchBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public LayoutLogSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // switchLog is cast to SwitchCompat, so the layout's view with this id must be that class or a
    // subclass.
    this.switchLog = (androidx.appcompat.widget.SwitchCompat) bindings[1];
    this.tvFirstTip = (android.widget.TextView) bindings[2];
    this.tvSecondTip = (android.widget.TextView) bindings[3];
    this.tvThirdTip = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static LayoutLogSwitchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLogSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_log_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLogSwitchBinding bind(View view) {
    return new LayoutLogSwitchBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any variable id is refused, as the layout declares none.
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
