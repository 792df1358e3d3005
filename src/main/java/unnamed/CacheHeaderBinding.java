/*
 * Inflates the cache_header layout and holds its clear action and total size text views, found by
 * id once when the binding is built. Nothing is bound from data, so the header's text and clicks
 * are set by whoever holds the binding. The data-binding overrides only reject variables and
 * schedule empty passes.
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

/** Binding for layout cache_header: the views that the code reads, found by id. */
public class CacheHeaderBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Two ids take slots 1 and 2 after the root in slot 0, giving the array size 3 below.
    sViewsWithIds.put(R.id.headerClearTv, 1);
    sViewsWithIds.put(R.id.totalSizeTv, 2);
  }
  public final androidx.appcompat.widget.AppCompatTextView headerClearTv;
  public final androidx.appcompat.widget.AppCompatTextView totalSizeTv;

  public CacheHeaderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public CacheHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Both casts to AppCompatTextView depend on the layout using that class for these ids.
    this.headerClearTv = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    this.totalSizeTv = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    // Tags the root so that later lookups of a binding for this view return this instance.
    setRootTag(root);
  }

  public static CacheHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CacheHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cache_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CacheHeaderBinding bind(View view) {
    return new CacheHeaderBinding(DataBindingUtil.getDefaultComponent(), view);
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
