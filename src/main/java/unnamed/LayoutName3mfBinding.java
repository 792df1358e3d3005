/*
 * Exposes the clear icon and name EditText of the 3MF-name layout as typed fields. inflate or bind
 * supplies the root, and mapBindings fills slots 1 and 2 from the ids in sViewsWithIds. The
 * three-argument constructor casts those slots into the fields and tags the root. The layout binds
 * no variables, so the data hooks do nothing and never write to the name field.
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

/** Binding for layout m_model_layout_name_3mf: the views that the code reads, found by id. */
public class LayoutName3mfBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clearIcon, 1);
    // Two ids take slots 1 and 2, so mapBindings is given a size of 3.
    sViewsWithIds.put(R.id.nameEditView, 2);
  }
  public final androidx.appcompat.widget.AppCompatImageView clearIcon;
  /** The name field; the page's binding (ThreeMfEditBinding) fills it from its view model and reads it back. */
  public final android.widget.EditText nameEditView;

  public LayoutName3mfBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public LayoutName3mfBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.clearIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    // The cast requires the view with this id to be an EditText or a subclass; any other type
    // throws ClassCastException.
    this.nameEditView = (android.widget.EditText) bindings[2];
    setRootTag(root);
  }

  public static LayoutName3mfBinding inflate(LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static LayoutName3mfBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_layout_name_3mf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutName3mfBinding bind(View view) {
    return new LayoutName3mfBinding(DataBindingUtil.getDefaultComponent(), view);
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
