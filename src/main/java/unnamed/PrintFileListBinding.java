/*
 * Binds the print_file_list layout: a fragment container, two text views and the included
 * print_file row, which is wrapped in a nested PrintFileBinding. The constructor scans the root
 * once, casts or wraps the four found views and tags the root, and both inflate and bind go
 * through it. The layout has no variables, so the data-binding hooks are no-ops.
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

/** Binding for layout print_file_list: the views that the code reads, found by id. */
public class PrintFileListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fragmentContainer, 1);
    sViewsWithIds.put(R.id.print_file, 2);
    sViewsWithIds.put(R.id.setting, 3);
    sViewsWithIds.put(R.id.sortLayout, 4);
  }
  public final android.widget.FrameLayout fragmentContainer;
  /**
   * The field printFile holds the view whose id is print_file, slot 2.
   */
  public final android.widget.TextView printFile;
  public final android.widget.TextView setting;
  public final PrintFileBinding sortLayout;

  public PrintFileListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public PrintFileListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.fragmentContainer = (android.widget.FrameLayout) bindings[1];
    this.printFile = (android.widget.TextView) bindings[2];
    this.setting = (android.widget.TextView) bindings[3];
    // The view with id sortLayout goes to PrintFileBinding.bind without a null check, so the
    // layout is expected to contain that include; the nested binding fills its own fields by
    // scanning that view.
    this.sortLayout = PrintFileBinding.bind((View) bindings[4]);
    setRootTag(root);
  }

  public static PrintFileListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrintFileListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.print_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrintFileListBinding bind(View view) {
    return new PrintFileListBinding(DataBindingUtil.getDefaultComponent(), view);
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
