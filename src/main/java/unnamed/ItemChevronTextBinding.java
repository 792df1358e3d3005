/*
 * Inflates or wraps the item_chevron_text view tree and exposes its icon ImageView and text
 * TextView as final fields for callers to fill. Creation runs inflate, then bind, then the mapping
 * constructor, which looks both views up by id once. The binding holds no variables, so it never
 * changes their content itself.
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

/** Binding for layout item_chevron_text: the views that the code reads, found by id. */
public class ItemChevronTextBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.text, 2);
  }
  public final android.widget.ImageView icon;
  public final android.widget.TextView text;

  public ItemChevronTextBinding(DataBindingComponent bindingComponent, View root) {
    // A count of 3 covers slots 0 to 2; the id map above places icon at 1 and text at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ItemChevronTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each field is null if the layout lacks that id. The cast throws if the view found there is
    // of another type.
    this.icon = (android.widget.ImageView) bindings[1];
    this.text = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static ItemChevronTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemChevronTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters. Attaching is done
    // with addView, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_chevron_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemChevronTextBinding bind(View view) {
    return new ItemChevronTextBinding(DataBindingUtil.getDefaultComponent(), view);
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
