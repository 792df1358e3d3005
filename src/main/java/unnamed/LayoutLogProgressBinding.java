/*
 * Exposes the progress bar and date TextView of the log-progress layout as typed fields. A root
 * view from inflate or bind goes to mapBindings, which fills an array using the id-to-slot map in
 * sViewsWithIds. The three-argument constructor then casts slots 1 and 2 into the fields and tags
 * the root. No data is bound, so executeBindings is empty and no work is ever pending.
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

/** Binding for layout layout_log_progress: the views that the code reads, found by id. */
public class LayoutLogProgressBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.progressBar, 1);
    // Ids take consecutive slots starting at 1, so with two ids the size passed to mapBindings is
    // 3. Adding a view means giving it the next slot and raising that size.
    sViewsWithIds.put(R.id.tvDate, 2);
  }
  public final android.widget.ProgressBar progressBar;
  public final android.widget.TextView tvDate;

  public LayoutLogProgressBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public LayoutLogProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A cast throws ClassCastException when the view with that id is of another type.
    this.progressBar = (android.widget.ProgressBar) bindings[1];
    this.tvDate = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static LayoutLogProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLogProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_log_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLogProgressBinding bind(View view) {
    return new LayoutLogProgressBinding(DataBindingUtil.getDefaultComponent(), view);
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
