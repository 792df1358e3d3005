/*
 * Inflates the size layout and keeps its four id-bearing views: two frame layouts, a plain View
 * and a RecyclerView. It binds no variables, since setVariable refuses every id and
 * executeBindings does nothing, so callers fill and wire these views themselves.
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

/** Binding for layout size: the views that the code reads, found by id. */
public class SizeBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the slot the constructor reads; slots run from 1 to 4, so mapBindings is
    // asked for 5 slots and slot 0 is left unread.
    sViewsWithIds.put(R.id.contentLayout, 1);
    sViewsWithIds.put(R.id.lineView, 2);
    sViewsWithIds.put(R.id.sizeContainer, 3);
    sViewsWithIds.put(R.id.sizeList, 4);
  }
  public final android.widget.FrameLayout contentLayout;
  public final android.view.View lineView;
  public final android.widget.FrameLayout sizeContainer;
  public final androidx.recyclerview.widget.RecyclerView sizeList;

  public SizeBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public SizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields means nothing is observed, which is why onFieldChange always returns
    // false.
    super(bindingComponent, root, 0);
    // Each slot is cast to its field's type; an id missing from the layout leaves that field null,
    // and a view of another class under the id fails here with ClassCastException.
    this.contentLayout = (android.widget.FrameLayout) bindings[1];
    this.lineView = (android.view.View) bindings[2];
    this.sizeContainer = (android.widget.FrameLayout) bindings[3];
    this.sizeList = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    // Tags the root with this binding so DataBindingUtil.getBinding can return it for the same
    // view.
    setRootTag(root);
  }

  public static SizeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout's own root comes back for bind; adding it to the parent is
    // done by hand just after.
    View root = inflater.inflate(R.layout.size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SizeBinding bind(View view) {
    return new SizeBinding(DataBindingUtil.getDefaultComponent(), view);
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
