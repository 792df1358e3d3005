/*
 * Wraps a view tree inflated from m_model_activity_self_model and exposes nine of its views as
 * final fields. mapBindings fills a ten-slot array from the id map, and the array constructor
 * copies slots 1 to 9 into fields in the same order. It casts three of them to TextView and leaves
 * the rest as plain View. The binding holds no variables or observed fields, so it only gives
 * typed view access.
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

/** Binding for layout m_model_activity_self_model: the views that the code reads, found by id. */
public class ActivitySelfModelBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mModelClBottom, 1);
    // Ids mix underscore and camel-case names; the field is chosen in the constructor, so
    // m_model_cl_hint lands in mModelClHint through slot 2.
    sViewsWithIds.put(R.id.m_model_cl_hint, 2);
    sViewsWithIds.put(R.id.mModelFlContent, 3);
    sViewsWithIds.put(R.id.mModelIvCloseHint, 4);
    sViewsWithIds.put(R.id.mModelIvSelectAll, 5);
    sViewsWithIds.put(R.id.mModelTvDelete, 6);
    sViewsWithIds.put(R.id.mModelTvEdit, 7);
    sViewsWithIds.put(R.id.mModelTvSpaceHint, 8);
    // tv_all_space maps to slot 9, the last field, so mapBindings needs 10 slots.
    sViewsWithIds.put(R.id.tv_all_space, 9);
  }
  public final android.view.View mModelClBottom;
  public final android.view.View mModelClHint;
  public final android.view.View mModelFlContent;
  public final android.view.View mModelIvCloseHint;
  public final android.view.View mModelIvSelectAll;
  public final android.widget.TextView mModelTvDelete;
  public final android.widget.TextView mModelTvEdit;
  public final android.view.View mModelTvSpaceHint;
  public final android.widget.TextView tvAllSpace;

  public ActivitySelfModelBinding(DataBindingComponent bindingComponent, View root) {
    // 10 equals the highest slot, 9, plus one; a new id needs both a larger count and a new read
    // in the constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public ActivitySelfModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mModelClBottom = (android.view.View) bindings[1];
    this.mModelClHint = (android.view.View) bindings[2];
    this.mModelFlContent = (android.view.View) bindings[3];
    this.mModelIvCloseHint = (android.view.View) bindings[4];
    this.mModelIvSelectAll = (android.view.View) bindings[5];
    // Only the delete, edit and all-space views are cast to TextView, so only those ids must
    // resolve to TextView subclasses.
    this.mModelTvDelete = (android.widget.TextView) bindings[6];
    this.mModelTvEdit = (android.widget.TextView) bindings[7];
    this.mModelTvSpaceHint = (android.view.View) bindings[8];
    this.tvAllSpace = (android.widget.TextView) bindings[9];
    // Tagged last, after every field is assigned.
    setRootTag(root);
  }

  public static ActivitySelfModelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySelfModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_activity_self_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySelfModelBinding bind(View view) {
    return new ActivitySelfModelBinding(DataBindingUtil.getDefaultComponent(), view);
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
