/*
 * Binds the feedback dialog layout m_aide_feedback_dialog to two fields. inflate builds the view
 * tree, and bind hands it to the constructor. mapBindings fills an array by the id table, and the
 * constructor casts two of its slots into closeIv and fragmentContainer. It holds no variables and
 * observes nothing, so the binding hooks below do nothing.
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

/** Binding for layout m_aide_feedback_dialog: the views that the code reads, found by id. */
public class FeedbackDialogBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The slot numbers here must match the indexes the constructor reads: closeIv comes from slot
    // 1 and fragmentContainer from slot 2.
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.fragmentContainer, 2);
  }
  public final android.widget.ImageView closeIv;
  public final androidx.fragment.app.FragmentContainerView fragmentContainer;

  public FeedbackDialogBinding(DataBindingComponent bindingComponent, View root) {
    // An array of 3 leaves room for slots 0 to 2, so a larger slot number in the table would need
    // a larger count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public FeedbackDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.fragmentContainer = (androidx.fragment.app.FragmentContainerView) bindings[2];
    setRootTag(root);
  }

  public static FeedbackDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FeedbackDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_aide_feedback_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FeedbackDialogBinding bind(View view) {
    return new FeedbackDialogBinding(DataBindingUtil.getDefaultComponent(), view);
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
