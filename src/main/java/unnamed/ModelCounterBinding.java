/*
 * Wraps an inflated model_counter layout: a close icon, a total text and a count text, found by id
 * and cast into fields once at construction, with no data binding after that.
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

/** Binding for layout model_counter: the views that the code reads, found by id. */
public class ModelCounterBinding extends ViewDataBinding {
  /**
   * The put order below gives closeIv slot 1, totalTv slot 2 and countTv slot 3; the constructor
   * reads the same slots.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.totalTv, 2);
    sViewsWithIds.put(R.id.countTv, 3);
  }
  public final android.widget.ImageView closeIv;
  public final android.widget.TextView totalTv;
  public final android.widget.TextView countTv;

  public ModelCounterBinding(DataBindingComponent bindingComponent, View root) {
    // 4 sizes the array for slots 0 through 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ModelCounterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, so onFieldChange is never given a field to handle.
    super(bindingComponent, root, 0);
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.totalTv = (android.widget.TextView) bindings[2];
    this.countTv = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static ModelCounterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a null parent with attachToParent true throws at addView.
   */
  public static ModelCounterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelCounterBinding bind(View view) {
    return new ModelCounterBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, because there are no layout variables to set.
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
    // Only schedules the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Nothing is ever pending, because no variable or field can change.
    return false;
  }
}
