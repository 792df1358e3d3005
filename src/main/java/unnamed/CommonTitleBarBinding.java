/*
 * Binds a common_title_bar tree as a subtype of CommonTitleBinding, so it can fill a field
 * declared with the parent type. Construction runs through the parent's three-argument
 * constructor, which ignores the mapped array and tags the root. The overrides repeat the parent's
 * no-op binding hooks.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout common_title_bar: the views that the code reads, found by id. The custom printer page's binding
 * (DimensionBindingImpl) holds its include as a CommonTitleBinding.
 */
public class CommonTitleBarBinding extends CommonTitleBinding {
  /**
   * Hides, rather than overrides, the parent's static table of the same name; both are empty.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public CommonTitleBarBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public CommonTitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings is passed on unused; the parent sets zero local fields and the root tag.
    super(bindingComponent, root, bindings);
  }

  public static CommonTitleBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommonTitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Static, so CommonTitleBinding.bind still returns a plain CommonTitleBinding for the same view;
   * call this class's bind to get the bar type.
   */
  public static CommonTitleBarBinding bind(View view) {
    return new CommonTitleBarBinding(DataBindingUtil.getDefaultComponent(), view);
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
