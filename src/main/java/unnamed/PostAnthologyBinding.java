/*
 * Binds the m_group_item_post_anthology layout to four typed view fields and takes no data
 * variables. mapBindings looks up the views under the root using the static id table and fills an
 * array with them. The three-argument constructor then casts each slot into its field. Both
 * inflate and bind end in that constructor, so the views are read the same way on every path.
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

/** Binding for layout m_group_item_post_anthology: the views that the code reads, found by id. */
public class PostAnthologyBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each value is the array slot the view lands in. The array given to mapBindings must be
    // longer than the largest index, 4, which is why it is sized 5.
    sViewsWithIds.put(R.id.anthologyLayer, 1);
    sViewsWithIds.put(R.id.anthologyNameTv, 2);
    sViewsWithIds.put(R.id.nextTv, 3);
    sViewsWithIds.put(R.id.prevTv, 4);
  }
  public final android.view.View anthologyLayer;
  public final android.widget.TextView anthologyNameTv;
  public final android.widget.TextView nextTv;
  public final android.widget.TextView prevTv;

  public PostAnthologyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public PostAnthologyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observable fields registered, so onFieldChange has nothing to report.
    super(bindingComponent, root, 0);
    // A slot stays null when the layout has no view with that id. A view of another class makes
    // the cast throw while the binding is being built.
    this.anthologyLayer = (android.view.View) bindings[1];
    this.anthologyNameTv = (android.widget.TextView) bindings[2];
    this.nextTv = (android.widget.TextView) bindings[3];
    this.prevTv = (android.widget.TextView) bindings[4];
    // Tags the root with this binding so a later lookup on the same view finds it.
    setRootTag(root);
  }

  public static PostAnthologyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PostAnthologyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false, so the parent only supplies layout params. The
    // add below is done by hand and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.m_group_item_post_anthology, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PostAnthologyBinding bind(View view) {
    return new PostAnthologyBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This binding accepts no variable id, so every call reports the value as unused.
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
    // requestRebind schedules executeBindings, which writes nothing here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
