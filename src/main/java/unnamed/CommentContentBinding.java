/*
 * Binds comment_content and, unlike the id-map bindings, looks up three views itself with
 * findViewById: a price row, its price text and a vip view. The id map stays empty, so the fields
 * come only from those lookups. Once constructed, the fields are fixed and the binding draws
 * nothing itself.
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

/** Binding for layout comment_content: the views that the code reads, found by id. */
public class CommentContentBinding extends ViewDataBinding {
  public final android.widget.LinearLayout llPrice;

  public final androidx.appcompat.widget.AppCompatTextView tvPrice;

  public final View vipView;

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public CommentContentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public CommentContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // findViewById searches the root and its descendants and returns null when the layout has no
    // view with that id, so any of these three fields can be null.
    this.llPrice = root.findViewById(R.id.llPrice);
    this.tvPrice = root.findViewById(R.id.tvPrice);
    this.vipView = root.findViewById(R.id.vipView);
    // Tagging the root lets DataBindingUtil.getBinding return this binding from the view.
    setRootTag(root);
  }

  public static CommentContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommentContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so only the parent's layout params are used; attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.comment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommentContentBinding bind(View view) {
    return new CommentContentBinding(DataBindingUtil.getDefaultComponent(), view);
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
