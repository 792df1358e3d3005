/*
 * Holds the icon and text views of one tag item, found once by id when the binding is built. Both
 * inflate variants and bind finish in the same constructor pair: mapBindings fills a three-slot
 * array from the table, and the field constructor casts slots 1 and 2.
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

/** Binding for layout tag_item: the views that the code reads, found by id. */
public class TagItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mchipIv, 1);
    sViewsWithIds.put(R.id.mchipTxt, 2);
  }
  public final android.widget.ImageView mchipIv;
  public final android.widget.TextView mchipTxt;

  public TagItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public TagItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot order follows the table, icon first, then text; swapping table entries without swapping
    // these lines would hand a view to the wrong field and fail the cast.
    this.mchipIv = (android.widget.ImageView) bindings[1];
    this.mchipTxt = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static TagItemBinding inflate(LayoutInflater inflater) {
    // Without a parent the root gets no parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  public static TagItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TagItemBinding bind(View view) {
    return new TagItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Always false, since executeBindings has nothing to apply.
    return false;
  }
}
