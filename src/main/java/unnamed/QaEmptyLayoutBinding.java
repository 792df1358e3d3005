/*
 * Holds the image and text views of the empty search-result layout for the code that fills them.
 * The id table decides which array slot each view lands in, the constructor copies those slots
 * into final fields, and the overrides accept no variables and observe no fields.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.m.group.R;

/** Binding for layout m_group_qa_empty_layout (the help center's empty search result): the views that the code reads, found by id. */
public class QaEmptyLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // emptyIv lands in slot 1 and emptyTv in slot 2, and the constructor reads the same two
    // numbers.
    sViewsWithIds.put(R.id.emptyIv, 1);
    sViewsWithIds.put(R.id.emptyTv, 2);
  }
  public final android.widget.ImageView emptyIv;
  public final android.widget.TextView emptyTv;

  public QaEmptyLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots are enough for the highest index, 2. An id that is missing from the layout
    // leaves its slot null, and so its field too.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public QaEmptyLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.emptyIv = (android.widget.ImageView) bindings[1];
    this.emptyTv = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static QaEmptyLayoutBinding bind(View view) {
    return new QaEmptyLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
