/*
 * Inflates layout item_other and exposes eight of its views as final fields, found by id.
 * mapBindings walks the tree and fills slots 1 to 8 from the id map. The three-argument
 * constructor casts each slot into its field and tags the root. No data is bound.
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

/** Binding for layout item_other: the views that the code reads, found by id. */
public class ItemOtherBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // These slot numbers must match the bindings indices read in the constructor; slot 0 is not
    // read.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeGroup, 1);
    sViewsWithIds.put(R.id.otherItemDescIv, 2);
    sViewsWithIds.put(R.id.otherItemIconIv, 3);
    sViewsWithIds.put(R.id.otherItemNameTv, 4);
    sViewsWithIds.put(R.id.otherItemProgressTv, 5);
    sViewsWithIds.put(R.id.otherItemSeekBar, 6);
    sViewsWithIds.put(R.id.otherItemSwitchIv, 7);
    sViewsWithIds.put(R.id.recyclerView, 8);
  }
  /**
   * Each field is set once in the constructor and points at a view inside this root.
   */
  public final androidx.constraintlayout.widget.Group closeGroup;
  public final android.widget.ImageView otherItemDescIv;
  public final android.widget.ImageView otherItemIconIv;
  public final android.widget.TextView otherItemNameTv;
  public final android.widget.TextView otherItemProgressTv;
  public final android.widget.SeekBar otherItemSeekBar;
  public final android.widget.ImageView otherItemSwitchIv;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public ItemOtherBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots, one more than the highest index used in the id map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public ItemOtherBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // An id missing from the inflated tree leaves its slot null, so the field is null; a view of
    // another class under an id throws ClassCastException in these casts.
    this.closeGroup = (androidx.constraintlayout.widget.Group) bindings[1];
    this.otherItemDescIv = (android.widget.ImageView) bindings[2];
    this.otherItemIconIv = (android.widget.ImageView) bindings[3];
    this.otherItemNameTv = (android.widget.TextView) bindings[4];
    this.otherItemProgressTv = (android.widget.TextView) bindings[5];
    this.otherItemSeekBar = (android.widget.SeekBar) bindings[6];
    this.otherItemSwitchIv = (android.widget.ImageView) bindings[7];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[8];
    setRootTag(root);
  }

  public static ItemOtherBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemOtherBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemOtherBinding bind(View view) {
    return new ItemOtherBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Requests a rebind, though executeBindings writes nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Nothing is tracked, so a rebind is never pending.
    return false;
  }
}
