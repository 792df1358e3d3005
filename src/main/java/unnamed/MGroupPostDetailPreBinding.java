/*
 * Binds m_group_post_detail_pre, which has one title view and includes
 * m_group_post_detail_content_layout. mapBindings builds the included layout's own binding in the
 * same pass, and this binding links it as a child. No variables are bound here, so content reaches
 * the included views through postContent.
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

/** Binding for layout m_group_post_detail_pre: the views that the code reads, found by id. */
public class MGroupPostDetailPreBinding extends ViewDataBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  static {
    // Three slots: the root at 0, the include's binding at 1 and the title at 2. The include entry
    // is keyed to slot 0, the view that holds the include tag.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[] {"m_group_post_detail_content_layout"}, new int[] {1},
        new int[] {R.layout.m_group_post_detail_content_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleTv, 2);
  }
  public final ContentLayoutBinding postContent;
  public final android.widget.TextView titleTv;

  public MGroupPostDetailPreBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public MGroupPostDetailPreBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // This is already a binding object, not a view, because it was listed in sIncludes.
    // setContainedBinding links it as this binding's child.
    this.postContent = (ContentLayoutBinding) bindings[1];
    setContainedBinding(this.postContent);
    this.titleTv = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static MGroupPostDetailPreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupPostDetailPreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.m_group_post_detail_pre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupPostDetailPreBinding bind(View view) {
    return new MGroupPostDetailPreBinding(DataBindingUtil.getDefaultComponent(), view);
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
