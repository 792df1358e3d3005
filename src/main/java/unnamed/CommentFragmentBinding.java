/*
 * Binds comment_fragment and exposes two views: commentList, a QMUIStickySectionLayout, and
 * commentListEmptyView, a plain View. mapBindings places them in slots 1 and 2 from the id map,
 * and the three-argument constructor casts them into the fields. The binding has no variables, so
 * the caller fills the list and toggles the empty view.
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

/** Binding for layout comment_fragment: the views that the code reads, found by id. */
public class CommentFragmentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots begin at 1; the size 3 passed to mapBindings below is the highest slot plus one, so a
    // new id needs a larger size as well.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.commentList, 1);
    sViewsWithIds.put(R.id.commentListEmptyView, 2);
  }
  public final com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout commentList;
  public final android.view.View commentListEmptyView;

  public CommentFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public CommentFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // An id the layout lacks leaves its slot, and so its field, null; a view of a different type
    // makes this cast throw.
    this.commentList = (com.qmuiteam.qmui.widget.section.QMUIStickySectionLayout) bindings[1];
    this.commentListEmptyView = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static CommentFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommentFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; attaching happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.comment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommentFragmentBinding bind(View view) {
    return new CommentFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Reporting nothing pending means the library never calls the empty executeBindings.
    return false;
  }
}
