/*
 * Finds the twelve views of its filter dialog layout and exposes them as public final fields: text
 * views, an image, three RecyclerViews and a frame layout. It sets no data on them. The static
 * table fixes which array slot each id fills; mapBindings fills a 13-slot array from the root, and
 * the three-argument constructor casts each slot into its field. Callers obtain it through inflate
 * or bind, and none of the update hooks changes a view.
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

/** Binding for layout dialog_filter: the views that the code reads, found by id. */
public class DialogFilterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers run from 1 to 12 with no gaps; the 13 in the two-argument constructor must stay
    // one above the highest slot.
    sViewsWithIds.put(R.id.closeButton, 1);
    sViewsWithIds.put(R.id.closeIv, 2);
    sViewsWithIds.put(R.id.confirmTv, 3);
    sViewsWithIds.put(R.id.deviceRv, 4);
    sViewsWithIds.put(R.id.expandTv, 5);
    sViewsWithIds.put(R.id.filterContentLayout, 6);
    sViewsWithIds.put(R.id.filterList, 7);
    sViewsWithIds.put(R.id.materialRv, 8);
    sViewsWithIds.put(R.id.profileFilterHintTv, 9);
    sViewsWithIds.put(R.id.resetText, 10);
    sViewsWithIds.put(R.id.resetTv, 11);
    sViewsWithIds.put(R.id.titleText, 12);
  }
  public final android.widget.TextView closeButton;
  public final android.widget.ImageView closeIv;
  public final android.widget.TextView confirmTv;
  public final androidx.recyclerview.widget.RecyclerView deviceRv;
  public final android.widget.TextView expandTv;
  public final android.widget.FrameLayout filterContentLayout;
  public final androidx.recyclerview.widget.RecyclerView filterList;
  public final androidx.recyclerview.widget.RecyclerView materialRv;
  public final android.widget.TextView profileFilterHintTv;
  public final android.widget.TextView resetText;
  public final android.widget.TextView resetTv;
  public final android.widget.TextView titleText;

  public DialogFilterBinding(DataBindingComponent bindingComponent, View root) {
    // 13 is the highest slot, 12, plus one, because mapBindings indexes the array directly by slot
    // number.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public DialogFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeButton = (android.widget.TextView) bindings[1];
    this.closeIv = (android.widget.ImageView) bindings[2];
    this.confirmTv = (android.widget.TextView) bindings[3];
    // This class sets no adapter or layout manager on any of the three RecyclerViews.
    this.deviceRv = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    this.expandTv = (android.widget.TextView) bindings[5];
    this.filterContentLayout = (android.widget.FrameLayout) bindings[6];
    this.filterList = (androidx.recyclerview.widget.RecyclerView) bindings[7];
    this.materialRv = (androidx.recyclerview.widget.RecyclerView) bindings[8];
    this.profileFilterHintTv = (android.widget.TextView) bindings[9];
    this.resetText = (android.widget.TextView) bindings[10];
    this.resetTv = (android.widget.TextView) bindings[11];
    this.titleText = (android.widget.TextView) bindings[12];
    // The root is tagged only after every field is assigned, so a binding looked up from this root
    // is fully built.
    setRootTag(root);
  }

  public static DialogFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_filter, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; the one-argument overload passes
      // null with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFilterBinding bind(View view) {
    return new DialogFilterBinding(DataBindingUtil.getDefaultComponent(), view);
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
    return false;
  }
}
