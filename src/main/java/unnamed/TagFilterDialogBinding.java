/*
 * Exposes the close, confirm and reset controls and the list of the tag filter dialog as fields of
 * one object. Whether built by inflate or by bind, the view tree is walked once by mapBindings
 * with the id table below, and each slot is cast to the field's view type. The fields are final,
 * so one binding belongs to one root for its life.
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

/** Binding for layout tag_filter_dialog: the views that the code reads, found by id. */
public class TagFilterDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The close icon takes slot 1, confirm 2, the list 3 and reset 4, matching the casts in the
    // constructor; mapBindings is given 5.
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.confirmTv, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
    sViewsWithIds.put(R.id.resetTv, 4);
  }
  public final android.widget.ImageView closeIv;
  public final android.widget.TextView confirmTv;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView resetTv;

  public TagFilterDialogBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public TagFilterDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.confirmTv = (android.widget.TextView) bindings[2];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.resetTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static TagFilterDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TagFilterDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given; the parent only supplies layout
    // params, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.tag_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TagFilterDialogBinding bind(View view) {
    return new TagFilterDialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
