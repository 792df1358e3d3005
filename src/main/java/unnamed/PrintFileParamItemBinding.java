/*
 * Binds the print_file_param_item layout, exposing a check image, an icon image and a name text
 * found by id. The constructor scans the root once into a four-slot array, casts slots 1 to 3 into
 * the final fields and tags the root; every inflate or bind call passes through it. The layout
 * declares no variables or observed fields, so the data-binding hooks report nothing and do
 * nothing.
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

/** Binding for layout print_file_param_item: the views that the code reads, found by id. */
public class PrintFileParamItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The slots follow the order of the fields: checkView 1, iconIv 2, nameTv 3.
    sViewsWithIds.put(R.id.checkView, 1);
    sViewsWithIds.put(R.id.iconIv, 2);
    sViewsWithIds.put(R.id.nameTv, 3);
  }
  public final android.widget.ImageView checkView;
  public final android.widget.ImageView iconIv;
  public final android.widget.TextView nameTv;

  public PrintFileParamItemBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: slot 0 plus the three ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public PrintFileParamItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast expects the found view to match its field type; an id missing from the layout
    // leaves that field null.
    this.checkView = (android.widget.ImageView) bindings[1];
    this.iconIv = (android.widget.ImageView) bindings[2];
    this.nameTv = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static PrintFileParamItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrintFileParamItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.print_file_param_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrintFileParamItemBinding bind(View view) {
    return new PrintFileParamItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // The rebind runs the empty executeBindings, so the images and text are changed only by code
    // that uses the fields.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
