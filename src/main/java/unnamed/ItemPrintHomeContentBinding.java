/*
 * Wraps an inflated item_print_home_content view and fills its title from a guide bean. The
 * inflate methods build the view tree and bind passes it to the constructors, which find titleTv
 * through sViewsWithIds. After that, setVariable writes the guide's name straight into titleTv.
 * Nothing waits for a rebind pass, so executeBindings and hasPendingBindings never have work to
 * report.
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

/** Binding for layout item_print_home_content: the views that the code reads, found by id. */
public class ItemPrintHomeContentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 of the bindings array receives the view whose id is titleTv; the constructor casts
    // that same slot, so the index here and the one read there must match.
    sViewsWithIds.put(R.id.titleTv, 1);
  }

  public ItemPrintHomeContentBinding(DataBindingComponent bindingComponent, View root) {
    // The array has two slots: index 1 for titleTv, and index 0, which this class never reads.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public final android.widget.TextView titleTv;

  public ItemPrintHomeContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.titleTv = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static ItemPrintHomeContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemPrintHomeContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_print_home_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPrintHomeContentBinding bind(View view) {
    return new ItemPrintHomeContentBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // the card's one variable: the guide it shows (PrintHomeViewModel.guideConfig names its id)
    if (!(variable instanceof com.rentetia.baselibrary.model.bean.WorkbenchGuideBean)) return false;
    // Any variableId is accepted, since only the runtime type of variable decides; a rejected
    // value leaves titleTv unchanged.
    titleTv.setText(((com.rentetia.baselibrary.model.bean.WorkbenchGuideBean) variable).getName());
    return true;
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
