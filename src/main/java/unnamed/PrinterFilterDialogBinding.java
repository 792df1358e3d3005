/*
 * Exposes six views of the inflated printer_filter_dialog layout as typed final fields, with no
 * variables to bind. The static id table maps each view id to an array slot. The two-argument
 * constructor has mapBindings fill an array of that size from the tree, and the three-argument
 * constructor copies each slot into its field before tagging the root. inflate and bind are the
 * entry points, and both end in these constructors.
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

/** Binding for layout printer_filter_dialog: the views that the code reads, found by id. */
public class PrinterFilterDialogBinding extends ViewDataBinding {
  /**
   * Keys are view ids and values are slots 1 to 6; slot 0 is left out of the table.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clearTextIv, 1);
    sViewsWithIds.put(R.id.closeIv, 2);
    sViewsWithIds.put(R.id.confirmTv, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
    sViewsWithIds.put(R.id.searchKeywordText, 5);
    sViewsWithIds.put(R.id.searchRecyclerView, 6);
  }
  public final androidx.appcompat.widget.AppCompatImageView clearTextIv;
  public final androidx.appcompat.widget.AppCompatImageView closeIv;
  public final androidx.appcompat.widget.AppCompatTextView confirmTv;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView searchKeywordText;
  public final androidx.recyclerview.widget.RecyclerView searchRecyclerView;

  public PrinterFilterDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Size 7 is one more than the highest slot, 6, so searchRecyclerView at index 6 fits as the
    // last element.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public PrinterFilterDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast throws ClassCastException if the layout puts a different view class under that id;
    // an id missing from the layout leaves its slot null, so the field is null.
    this.clearTextIv = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.closeIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.confirmTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    this.searchKeywordText = (android.widget.TextView) bindings[5];
    this.searchRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[6];
    setRootTag(root);
  }

  public static PrinterFilterDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrinterFilterDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.printer_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrinterFilterDialogBinding bind(View view) {
    return new PrinterFilterDialogBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so any id, for example PropertyIds.progress (141), is
    // refused with false.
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
