/*
 * Binds the group_pick layout and exposes a TextView cancelTv and a plain View statusBarView. bind
 * feeds the root to the two-argument constructor, whose mapBindings call uses the two-entry id map
 * to fill a three-slot array. The three-argument constructor casts slots 1 and 2 into the fields
 * and tags the root.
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

/** Binding for layout group_pick: the views that the code reads, found by id. */
public class GroupPickBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cancelTv, 1);
    sViewsWithIds.put(R.id.statusBarView, 2);
  }
  public final android.widget.TextView cancelTv;
  public final android.view.View statusBarView;

  public GroupPickBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots because the highest mapped index is 2; adding an id at index 3 would need this
    // count raised to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public GroupPickBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.cancelTv = (android.widget.TextView) bindings[1];
    // Cast to View, the widest type, so any view carrying that id fits; a missing id leaves the
    // field null.
    this.statusBarView = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static GroupPickBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupPickBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupPickBinding bind(View view) {
    return new GroupPickBinding(DataBindingUtil.getDefaultComponent(), view);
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
