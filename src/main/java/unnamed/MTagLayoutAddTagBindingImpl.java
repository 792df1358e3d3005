/*
 * Supplies TagLayoutAddTagBinding with the ChipGroup found by id m_model_chip_group in layout
 * m_tag_layout_add_tag, and stores the authorityOrPublished value handed to it. The root is
 * inflated, mapped into a two-slot array and tagged with this binding. Nothing is bound from data,
 * so the rebind hooks stay empty.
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

/** Binding for layout m_tag_layout_add_tag: the views that the code reads, found by id. */
public class MTagLayoutAddTagBindingImpl extends TagLayoutAddTagBinding {
  /**
   * Holds the last value given to setAuthorityOrPublished. It may be null, and no method here
   * clears it.
   */
  protected Boolean mAuthorityOrPublished;
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The chip group takes slot 1 because slot 0 is kept for the root, so two slots are requested
    // below.
    sViewsWithIds.put(R.id.m_model_chip_group, 1);
  }

  public MTagLayoutAddTagBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public MTagLayoutAddTagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The cast throws ClassCastException if the layout gives that id a view other than a
    // ChipGroup.
    super(bindingComponent, root, 0, (com.google.android.material.chip.ChipGroup) bindings[1]);
    setRootTag(root);
  }

  public static MTagLayoutAddTagBindingImpl inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MTagLayoutAddTagBindingImpl inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_tag_layout_add_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MTagLayoutAddTagBindingImpl bind(View view) {
    return new MTagLayoutAddTagBindingImpl(DataBindingUtil.getDefaultComponent(), view);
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

  @Override
  public void setAuthorityOrPublished(Boolean value) {
    // Stores the value only; it changes no view and requests no rebind.
    this.mAuthorityOrPublished = value;
  }
}
