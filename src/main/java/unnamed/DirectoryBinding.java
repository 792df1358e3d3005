/*
 * Wraps the view tree of layout directory in a data binding that exposes six child views as typed
 * fields and binds no variables. The static id map gives each view id a slot from 1 to 6, and
 * mapBindings walks the root into a seven-slot array. The three-argument constructor then casts
 * each slot to its field's type and tags the root.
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

/** Binding for layout directory: the views that the code reads, found by id. */
public class DirectoryBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to a slot index. For example, R.id.directoryRv maps to 4, so bindings[4]
    // becomes directoryRv.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.directoryBtn, 2);
    sViewsWithIds.put(R.id.directoryPanel, 3);
    sViewsWithIds.put(R.id.directoryRv, 4);
    sViewsWithIds.put(R.id.maskView, 5);
    sViewsWithIds.put(R.id.titleBarSpace, 6);
  }
  public final android.widget.ImageView closeIv;
  public final android.widget.TextView directoryBtn;
  public final android.view.View directoryPanel;
  public final androidx.recyclerview.widget.RecyclerView directoryRv;
  public final android.view.View maskView;
  public final android.widget.TextView titleBarSpace;

  public DirectoryBinding(DataBindingComponent bindingComponent, View root) {
    // The size 7 must exceed the largest slot number. A new view needs a new slot and a larger
    // size.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public DirectoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // If an id is not found in the inflated tree, its slot stays null and so does its field. A
    // view of another type throws ClassCastException here.
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.directoryBtn = (android.widget.TextView) bindings[2];
    this.directoryPanel = (android.view.View) bindings[3];
    this.directoryRv = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    this.maskView = (android.view.View) bindings[5];
    this.titleBarSpace = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static DirectoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DirectoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DirectoryBinding bind(View view) {
    return new DirectoryBinding(DataBindingUtil.getDefaultComponent(), view);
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
