/*
 * Inflates or wraps the m_cs_layout_inner_model_list view tree and builds an InnerModelListBinding
 * for it, so code typed to that parent can use this layout. The views are not gathered through
 * mapBindings. Instead, the constructor looks each one up on root and passes them to the parent in
 * its parameter order. The class declares no variables or observed fields, so it never has pending
 * bindings.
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

/** Binding for layout m_cs_layout_inner_model_list: the views that the code reads, found by id. */
public class CsLayoutInnerModelListBinding extends InnerModelListBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public CsLayoutInnerModelListBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings builds a one-slot array, but the next constructor does not use it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public CsLayoutInnerModelListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order must match the parent constructor's parameters. If an id is absent from
    // the layout, findViewById returns null and that parameter gets null.
    super(bindingComponent, root, 0, root.findViewById(R.id.titleView), root.findViewById(R.id.iconView),
        root.findViewById(R.id.topLayout), root.findViewById(R.id.subtitleView), root.findViewById(R.id.listView),
        root.findViewById(R.id.bottomLayout), root.findViewById(R.id.infoView), root.findViewById(R.id.closeIconView),
        root.findViewById(R.id.nameView), root.findViewById(R.id.descView), root.findViewById(R.id.rootLayout));
    setRootTag(root);
  }

  public static CsLayoutInnerModelListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CsLayoutInnerModelListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. When attachToParent is true, it is added to parent here,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.m_cs_layout_inner_model_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsLayoutInnerModelListBinding bind(View view) {
    return new CsLayoutInnerModelListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id: there are no variables to accept.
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
    // Schedules a rebind, but executeBindings writes nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
