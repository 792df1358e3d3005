/*
 * Holds the two image views of layout title_right, shareMenuIv and titleBarMenuIv, found by id. It
 * has no variables and no observed data, and its bind step is empty, so callers set the icons and
 * their click handling on the fields directly.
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

/** Binding for layout title_right: the views that the code reads, found by id. */
public class TitleRightBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // The two ids go to slots 1 and 2; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.shareMenuIv, 1);
    sViewsWithIds.put(R.id.titleBarMenuIv, 2);
  }
  public final androidx.appcompat.widget.AppCompatImageView shareMenuIv;
  public final androidx.appcompat.widget.AppCompatImageView titleBarMenuIv;

  public TitleRightBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots: the root plus two mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public TitleRightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // These casts require both views to be AppCompatImageView in the layout.
    this.shareMenuIv = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.titleBarMenuIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    setRootTag(root);
  }

  public static TitleRightBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TitleRightBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent but attached only when asked.
    View root = inflater.inflate(R.layout.title_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitleRightBinding bind(View view) {
    return new TitleRightBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No data is observed, so no change is reported.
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
    // There is nothing to bind, so nothing is ever pending.
    return false;
  }
}
