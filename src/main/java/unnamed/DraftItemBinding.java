/*
 * Inflates the draft-item layout, finds five views by id and keeps them as fields; the layout
 * declares no variables, so setVariable, onFieldChange and executeBindings have no work.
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

/** Binding for layout m_imagemodel_draft_item: the views that the code reads, found by id. */
public class DraftItemBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array; slots start at 1, so the five views take
   * indices 1 to 5.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coverImage, 1);
    sViewsWithIds.put(R.id.dateText, 2);
    sViewsWithIds.put(R.id.itemLayout, 3);
    sViewsWithIds.put(R.id.moreText, 4);
    sViewsWithIds.put(R.id.q, 5);
  }
  public final android.widget.ImageView coverImage;
  public final android.widget.TextView dateText;
  public final android.widget.FrameLayout itemLayout;
  public final android.widget.TextView moreText;
  public final android.view.View q;

  public DraftItemBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the tree under root and fills an array of 6, placing each mapped view at
    // its index; 6 is the highest slot, 5, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public DraftItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable fields are tracked, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0);
    this.coverImage = (android.widget.ImageView) bindings[1];
    this.dateText = (android.widget.TextView) bindings[2];
    this.itemLayout = (android.widget.FrameLayout) bindings[3];
    this.moreText = (android.widget.TextView) bindings[4];
    this.q = (android.view.View) bindings[5];
    setRootTag(root);
  }

  public static DraftItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DraftItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching gives the root the parent's layout params; it is
    // added by hand only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.m_imagemodel_draft_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DraftItemBinding bind(View view) {
    return new DraftItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
