/*
 * Binds the upgrading_dialog layout: it inflates the layout or wraps a given root, then fills
 * upgradingIv and upgradingTv from the slots that mapBindings fills for their ids. There are no
 * variables, so the image and text must be set on the fields directly, and no binding pass ever
 * changes them.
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

/** Binding for layout upgrading_dialog: the views that the code reads, found by id. */
public class UpgradingDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.upgradingIv, 1);
    sViewsWithIds.put(R.id.upgradingTv, 2);
  }

  public final androidx.appcompat.widget.AppCompatImageView upgradingIv;
  public final android.widget.TextView upgradingTv;
  public UpgradingDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots for two mapped views: slot 0 is not read, upgradingIv comes from slot 1 and
    // upgradingTv from slot 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public UpgradingDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.upgradingIv = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.upgradingTv = (android.widget.TextView) bindings[2];
    // Tags the root so the binding can later be fetched back from the view.
    setRootTag(root);
  }

  public static UpgradingDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UpgradingDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.upgrading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UpgradingDialogBinding bind(View view) {
    return new UpgradingDialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Always false, since a rebind has nothing to apply; invalidateAll still requests one.
    return false;
  }
}
