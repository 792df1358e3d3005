/*
 * Exposes the my-group page's tab segment and ViewPager as final fields, read from the slots that
 * sViewsWithIds assigns when the binding is built. It binds no data, and this binding does not
 * connect the two views to each other.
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

/** Binding for layout m_group_activity_my_group: the views that the code reads, found by id. */
public class MGroupActivityMyGroupBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // tabSegment takes slot 1 and viewPager slot 2, the indexes the constructor reads back.
    sViewsWithIds.put(R.id.tabSegment, 1);
    sViewsWithIds.put(R.id.viewPager, 2);
  }
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final androidx.viewpager.widget.ViewPager viewPager;

  public MGroupActivityMyGroupBinding(DataBindingComponent bindingComponent, View root) {
    // Size 3 leaves room for the highest slot, 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public MGroupActivityMyGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view of another type under this id fails the cast; an id absent from the layout leaves the
    // field null.
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[1];
    this.viewPager = (androidx.viewpager.widget.ViewPager) bindings[2];
    setRootTag(root);
  }

  public static MGroupActivityMyGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MGroupActivityMyGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root handed to bind is this layout's own view, not
    // parent.
    View root = inflater.inflate(R.layout.m_group_activity_my_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MGroupActivityMyGroupBinding bind(View view) {
    return new MGroupActivityMyGroupBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted.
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
