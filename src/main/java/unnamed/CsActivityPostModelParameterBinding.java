/*
 * Exposes four views of one layout as final fields: a RecyclerView, two LinearLayouts and an
 * AppCompatTextView. A static id-to-slot map tells mapBindings where to put each found view in the
 * array, and the second constructor reads that array by fixed index before tagging the root. The
 * inflate overloads and bind all end in that constructor. The layout has no variables, so the
 * binding overrides only return false or schedule an empty rebind.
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

/** Binding for layout m_cs_activity_post_model_parameter: the views that the code reads, found by id. */
public class CsActivityPostModelParameterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each view id maps to a slot: recyclerView to 1 through titleView to 4. Changing a slot here
    // needs the same change to the index and cast in the constructor.
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.bottomLayout, 2);
    sViewsWithIds.put(R.id.secondaryLayout, 3);
    sViewsWithIds.put(R.id.titleView, 4);
  }
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.LinearLayout bottomLayout;
  public final android.widget.LinearLayout secondaryLayout;
  public final androidx.appcompat.widget.AppCompatTextView titleView;

  public CsActivityPostModelParameterBinding(DataBindingComponent bindingComponent, View root) {
    // Slots run from 0 to 4, so the array size is 5; slot 0 feeds no field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public CsActivityPostModelParameterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each slot is cast to the widget type of its field, so a view of another type under that id
    // would throw ClassCastException here.
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.bottomLayout = (android.widget.LinearLayout) bindings[2];
    this.secondaryLayout = (android.widget.LinearLayout) bindings[3];
    this.titleView = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
    setRootTag(root);
  }

  public static CsActivityPostModelParameterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CsActivityPostModelParameterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, because addView below is the only
    // attach step; the inflater gets false and uses parent only for layout params.
    View root = inflater.inflate(R.layout.m_cs_activity_post_model_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsActivityPostModelParameterBinding bind(View view) {
    return new CsActivityPostModelParameterBinding(DataBindingUtil.getDefaultComponent(), view);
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
