/*
 * Inflates layout original_choose_pic and exposes its done button, the feedbackRecycler list and
 * the tips text. sViewsWithIds gives the ids slots 1 to 3, and mapBindings fills an array by those
 * slots. The three-argument constructor then casts each slot to its field. Without variables or
 * observed fields, every binding hook returns at once.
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

/** Binding for layout original_choose_pic: the views that the code reads, found by id. */
public class OriginalChoosePicBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.doneBtn, 1);
    sViewsWithIds.put(R.id.feedbackRecycler, 2);
    sViewsWithIds.put(R.id.tips, 3);
  }
  public final android.widget.TextView doneBtn;
  public final androidx.recyclerview.widget.RecyclerView feedbackRecycler;
  public final android.widget.TextView tips;

  public OriginalChoosePicBinding(DataBindingComponent bindingComponent, View root) {
    // Three mapped ids starting at slot 1 need an array of 3 + 1 = 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public OriginalChoosePicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.doneBtn = (android.widget.TextView) bindings[1];
    this.feedbackRecycler = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.tips = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static OriginalChoosePicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OriginalChoosePicBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated against parent so the root gets its layout params, but attached by hand only on
    // request; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.original_choose_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OriginalChoosePicBinding bind(View view) {
    return new OriginalChoosePicBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // This layout has no variables, so every id is reported unhandled.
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
