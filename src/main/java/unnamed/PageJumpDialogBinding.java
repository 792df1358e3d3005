/*
 * Binds an inflated page_jump_dialog tree and exposes seven of its views as typed fields: three
 * ImageViews, three TextViews and one EditText. inflate creates the tree and passes it to bind,
 * which uses the default component. mapBindings places each mapped view in the slot given by the
 * id table, and the three-argument constructor casts those slots into fields and tags the root. No
 * variables or observed fields exist, so the views are only read and changed by other code.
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

/** Binding for layout page_jump_dialog: the views that the code reads, found by id. */
public class PageJumpDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 7, one per id; a new view needs a new slot number here, a larger array size and a
    // matching cast in the constructor.
    sViewsWithIds.put(R.id.addIv, 1);
    sViewsWithIds.put(R.id.closeIv, 2);
    sViewsWithIds.put(R.id.helpTv, 3);
    sViewsWithIds.put(R.id.pageTargetEt, 4);
    sViewsWithIds.put(R.id.reduceIv, 5);
    sViewsWithIds.put(R.id.submitTv, 6);
    sViewsWithIds.put(R.id.titleTv, 7);
  }
  public final android.widget.ImageView addIv;
  public final android.widget.ImageView closeIv;
  public final android.widget.TextView helpTv;
  public final android.widget.EditText pageTargetEt;
  public final android.widget.ImageView reduceIv;
  public final android.widget.TextView submitTv;
  public final android.widget.TextView titleTv;

  public PageJumpDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Size 8 covers slots 1 to 7; with a smaller size, reading bindings[7] would go out of range.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public PageJumpDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view of another type under a mapped id throws ClassCastException here; an id the layout
    // lacks leaves the field null.
    this.addIv = (android.widget.ImageView) bindings[1];
    this.closeIv = (android.widget.ImageView) bindings[2];
    this.helpTv = (android.widget.TextView) bindings[3];
    this.pageTargetEt = (android.widget.EditText) bindings[4];
    this.reduceIv = (android.widget.ImageView) bindings[5];
    this.submitTv = (android.widget.TextView) bindings[6];
    this.titleTv = (android.widget.TextView) bindings[7];
    setRootTag(root);
  }

  public static PageJumpDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PageJumpDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_jump_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so every binding is built with the default component.
    return bind(root);
  }

  public static PageJumpDialogBinding bind(View view) {
    return new PageJumpDialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
