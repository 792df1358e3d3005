/*
 * Wraps the dark_dialog layout and hands out its frame container and close icon. mapBindings fills
 * a three-slot array from the id table, and the constructor casts slots 1 and 2 into the fields. A
 * view whose id is in the table but whose class differs fails that cast when the binding is built.
 * Variables, observed fields and bindings are all empty here.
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

/** Binding for layout dark_dialog: the views that the code reads, found by id. */
public class DarkDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.flContainer, 1);
    sViewsWithIds.put(R.id.ivClose, 2);
  }
  public final android.widget.FrameLayout flContainer;
  public final androidx.appcompat.widget.AppCompatImageView ivClose;

  public DarkDialogBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the two mapped ids at 1 and 2, plus slot 0, which is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public DarkDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A slot stays null when its id is absent from the inflated tree, which leaves the field null.
    this.flContainer = (android.widget.FrameLayout) bindings[1];
    this.ivClose = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    setRootTag(root);
  }

  public static DarkDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DarkDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the layout params here; adding the view is left to the
    // attachToParent check.
    View root = inflater.inflate(R.layout.dark_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DarkDialogBinding bind(View view) {
    return new DarkDialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
