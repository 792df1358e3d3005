/*
 * Binds the e_cs_item_print_file_show_layout item. Eight views are collected by id through
 * mapBindings, and five more sub-layouts are found under the root and each is wrapped in its own
 * CsItemPrintFileNameParamBinding. The binding holds no state and no variables, so callers set all
 * text and images through the public fields after bind. inflate and bind share one path: inflate
 * builds the tree and passes its root to bind.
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

/** Binding for layout e_cs_item_print_file_show_layout: the views that the code reads, found by id. */
public class BottomBarBinding2 extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The numbers are slots in the bindings array. The constructor casts slots 1 to 8 in this same
    // order, so an id and its index must change together.
    sViewsWithIds.put(R.id.commentItemAuthor, 1);
    sViewsWithIds.put(R.id.downloadTimesTv, 2);
    sViewsWithIds.put(R.id.gcodeFileCountTv, 3);
    sViewsWithIds.put(R.id.gcodeThumbIv, 4);
    sViewsWithIds.put(R.id.pDeviceNameTv, 5);
    sViewsWithIds.put(R.id.pFileAuthorNameTv, 6);
    sViewsWithIds.put(R.id.printedTimesTv, 7);
    sViewsWithIds.put(R.id.toPrintTv, 8);
  }
  public final androidx.appcompat.widget.AppCompatTextView commentItemAuthor;
  public final androidx.appcompat.widget.AppCompatTextView downloadTimesTv;
  public final androidx.appcompat.widget.AppCompatTextView gcodeFileCountTv;
  public final android.widget.ImageView gcodeThumbIv;
  public final androidx.appcompat.widget.AppCompatTextView pDeviceNameTv;
  public final androidx.appcompat.widget.AppCompatTextView pFileAuthorNameTv;
  public final androidx.appcompat.widget.AppCompatTextView printedTimesTv;
  /**
   * Typed as a plain View, so callers can set clicks or visibility on it but cannot set text
   * without a cast.
   */
  public final android.view.View toPrintTv;
  /**
   * The five param rows are not in sViewsWithIds; the constructor looks them up separately.
   */
  public final CsItemPrintFileNameParamBinding paramItem1;
  public final CsItemPrintFileNameParamBinding paramItem2;
  public final CsItemPrintFileNameParamBinding paramItem3;
  public final CsItemPrintFileNameParamBinding paramItem4;
  public final CsItemPrintFileNameParamBinding paramItem5;

  public BottomBarBinding2(DataBindingComponent bindingComponent, View root) {
    // Nine slots, enough for indexes 1 to 8 in the map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public BottomBarBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.commentItemAuthor = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    this.downloadTimesTv = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.gcodeFileCountTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.gcodeThumbIv = (android.widget.ImageView) bindings[4];
    this.pDeviceNameTv = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
    this.pFileAuthorNameTv = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    this.printedTimesTv = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
    this.toPrintTv = (android.view.View) bindings[8];
    // Each row is searched for by its own id under the root after the mapped views are cast, and
    // all five rows use the same binding type.
    this.paramItem1 = CsItemPrintFileNameParamBinding.bind(root.findViewById(R.id.paramItem1));
    this.paramItem2 = CsItemPrintFileNameParamBinding.bind(root.findViewById(R.id.paramItem2));
    this.paramItem3 = CsItemPrintFileNameParamBinding.bind(root.findViewById(R.id.paramItem3));
    this.paramItem4 = CsItemPrintFileNameParamBinding.bind(root.findViewById(R.id.paramItem4));
    this.paramItem5 = CsItemPrintFileNameParamBinding.bind(root.findViewById(R.id.paramItem5));
    setRootTag(root);
  }

  public static BottomBarBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomBarBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the root is added to parent only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.e_cs_item_print_file_show_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomBarBinding2 bind(View view) {
    return new BottomBarBinding2(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is refused and nothing is stored.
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
    // Never reports pending work, because executeBindings has nothing to apply.
    return false;
  }
}
