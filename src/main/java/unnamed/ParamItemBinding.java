/*
 * Exposes the five views of one parameter row: the first and second texts, a plain view under id
 * hot, an icon and a name, all found once after inflation. inflate and bind both lead through
 * mapBindings to the constructor, which only casts the filled slots to the field types. A layout
 * that lacks one of these ids leaves that field null.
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

/** Binding for layout param_item: the views that the code reads, found by id. */
public class ParamItemBinding extends ViewDataBinding {
  /**
   * The ids take slots 1 to 5, so the 6 passed to mapBindings is the highest slot plus one, and
   * slot 0 stays unread.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.first, 1);
    sViewsWithIds.put(R.id.hot, 2);
    sViewsWithIds.put(R.id.icon, 3);
    sViewsWithIds.put(R.id.name, 4);
    sViewsWithIds.put(R.id.second, 5);
  }
  public final android.widget.TextView first;
  public final android.view.View hot;
  public final android.widget.ImageView icon;
  public final android.widget.TextView name;
  public final android.widget.TextView second;

  public ParamItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ParamItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast throws ClassCastException if the layout puts a different view class under that id.
    this.first = (android.widget.TextView) bindings[1];
    this.hot = (android.view.View) bindings[2];
    this.icon = (android.widget.ImageView) bindings[3];
    this.name = (android.widget.TextView) bindings[4];
    this.second = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static ParamItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ParamItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the row root as the value returned, and the parent only supplies layout
    // params; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.param_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ParamItemBinding bind(View view) {
    return new ParamItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
