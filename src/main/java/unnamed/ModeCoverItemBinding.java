/*
 * Gives the mode_cover_item layout's two id-tagged views, bgView and pictureView, as fields,
 * filled once from mapBindings when the binding is built through inflate or bind. Both are typed
 * only as View. The layout has no variables or observed data, so the binding offers lookup and
 * nothing more.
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

/** Binding for layout mode_cover_item: the views that the code reads, found by id. */
public class ModeCoverItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bgView, 1);
    sViewsWithIds.put(R.id.pictureView, 2);
  }
  public final android.view.View bgView;
  public final android.view.View pictureView;

  public ModeCoverItemBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the id table fills 1 and 2, and slot 0 is left unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ModeCoverItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.bgView = (android.view.View) bindings[1];
    this.pictureView = (android.view.View) bindings[2];
    // Tagging the root lets the framework find this binding from the view later.
    setRootTag(root);
  }

  public static ModeCoverItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModeCoverItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout root, not parent, must reach bind, hence attach false here and addView
    // afterwards. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.mode_cover_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModeCoverItemBinding bind(View view) {
    return new ModeCoverItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
