/*
 * Holds direct references to the badge, icon background, icon and name views of one tab item,
 * looked up once when the binding is created. The static inflate and bind methods all end in the
 * two-argument constructor. That constructor has mapBindings fill an array by the id-to-slot
 * table, then passes it to the three-argument constructor, which casts each slot into its field.
 * The layout declares no variables, so the binding overrides below do no real work.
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

/** Binding for layout tab_item: the views that the code reads, found by id. */
public class TabItemBinding extends ViewDataBinding {
  /**
   * Maps each view id to its array slot; slots start at 1, and the 5 passed to mapBindings is one
   * more than the highest slot, 4.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.badge, 1);
    sViewsWithIds.put(R.id.iconBg, 2);
    sViewsWithIds.put(R.id.ivIcon, 3);
    sViewsWithIds.put(R.id.tvName, 4);
  }
  public final android.view.View badge;
  public final android.widget.ImageView iconBg;
  public final android.widget.ImageView ivIcon;
  public final android.widget.TextView tvName;

  public TabItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public TabItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view missing from the layout leaves its slot null, so its field is null; a view of another
    // type fails the cast here.
    this.badge = (android.view.View) bindings[1];
    this.iconBg = (android.widget.ImageView) bindings[2];
    this.ivIcon = (android.widget.ImageView) bindings[3];
    this.tvName = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static TabItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TabItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabItemBinding bind(View view) {
    return new TabItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
