/*
 * Wraps an inflated layout and exposes four of its views as final fields. A static map from view
 * id to slot drives mapBindings, which fills an array that the second constructor reads by index.
 * The inflate overloads and bind all end in that constructor. The layout declares no variables or
 * observed fields, so the binding overrides only answer false or ask for a rebind.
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

/** Binding for layout m_cs_activity_add_g_code: the views that the code reads, found by id. */
public class CsActivityAddGcodeBinding extends ViewDataBinding {
  /**
   * Keys are view ids and values are slots in the bindings array, so R.id.addText lands in
   * bindings[2]; each slot here must agree with the index and cast in the constructor below.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.actionText, 1);
    sViewsWithIds.put(R.id.addText, 2);
    sViewsWithIds.put(R.id.recyclerView, 3);
    sViewsWithIds.put(R.id.subtitleText, 4);
  }
  public final android.widget.TextView actionText;
  public final android.widget.TextView addText;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView subtitleText;

  public CsActivityAddGcodeBinding(DataBindingComponent bindingComponent, View root) {
    // An array of size 5 covers slots 0 to 4, and the highest slot in sViewsWithIds is 4; slot 0
    // feeds no field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public CsActivityAddGcodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.actionText = (android.widget.TextView) bindings[1];
    this.addText = (android.widget.TextView) bindings[2];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.subtitleText = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static CsActivityAddGcodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. Passing false to the inflater still lets
   * parent supply layout params, and addView then attaches the root by hand.
   */
  public static CsActivityAddGcodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_activity_add_g_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsActivityAddGcodeBinding bind(View view) {
    return new CsActivityAddGcodeBinding(DataBindingUtil.getDefaultComponent(), view);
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
