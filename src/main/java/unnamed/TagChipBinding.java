/*
 * Gives code the close icon and tag name of one tag chip as fields, found through an id-to-slot
 * table when the binding is built. inflate creates the tag_chip tree and hands it to bind, which
 * wraps any existing view with the default component. Both paths fill the fields in the same
 * constructor.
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

/** Binding for layout tag_chip: the views that the code reads, found by id. */
public class TagChipBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 and 2 hold the close icon and the name; mapBindings gets 3 so its array reaches slot
    // 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeIcon, 1);
    sViewsWithIds.put(R.id.tagName, 2);
  }
  public final android.widget.ImageView closeIcon;
  public final android.widget.TextView tagName;

  public TagChipBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public TagChipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: the layout has no observable variables for the base class to watch.
    super(bindingComponent, root, 0);
    this.closeIcon = (android.widget.ImageView) bindings[1];
    this.tagName = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static TagChipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TagChipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TagChipBinding bind(View view) {
    return new TagChipBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist in this layout, so every id is rejected with false.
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
