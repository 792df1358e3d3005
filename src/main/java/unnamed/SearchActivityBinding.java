/*
 * Holds the back icon and cancel text of the search_activity layout, both found once when the
 * binding is built. mapBindings walks the view tree with the id table, which places backIv in slot
 * 1 and cancelTv in slot 2 of a three-slot array, and the constructor casts those slots to
 * AppCompat views. inflate always inflates detached, then adds the root to parent only when asked
 * and binds it. No variables are bound, so setVariable refuses every id.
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

/** Binding for layout search_activity: the views that the code reads, found by id. */
public class SearchActivityBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backIv, 1);
    // The constructor reads these slot numbers: 1 for backIv and 2 for cancelTv.
    sViewsWithIds.put(R.id.cancelTv, 2);
  }
  public final androidx.appcompat.widget.AppCompatImageView backIv;
  public final androidx.appcompat.widget.AppCompatTextView cancelTv;

  public SearchActivityBinding(DataBindingComponent bindingComponent, View root) {
    // 3 slots, because the highest mapped index is 2; index 0 is not read by this class.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public SearchActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backIv = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    // The layout's cancelTv must be an AppCompatTextView, or this cast throws a
    // ClassCastException.
    this.cancelTv = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    setRootTag(root);
  }

  public static SearchActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_activity, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchActivityBinding bind(View view) {
    return new SearchActivityBinding(DataBindingUtil.getDefaultComponent(), view);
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
