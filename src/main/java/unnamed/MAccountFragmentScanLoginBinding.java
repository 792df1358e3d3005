/*
 * Gives code typed access to six views of one inflated layout: two frames, a plain View, and three
 * text views. No data is bound to them. inflate passes the layout root to bind. The two-argument
 * constructor sizes and fills an array through mapBindings, and the three-argument one casts each
 * slot into its field before tagging the root.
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

/** Binding for layout m_account_fragment_scan_login: the views that the code reads, found by id. */
public class MAccountFragmentScanLoginBinding extends ViewDataBinding {
  /**
   * Slots run from 1 to 6 in the order the constructor reads them; changing a value here without
   * changing the matching bindings index puts the wrong view into a field.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.platformNameTv, 1);
    sViewsWithIds.put(R.id.scanContentLayout, 2);
    sViewsWithIds.put(R.id.scanExpiredView, 3);
    sViewsWithIds.put(R.id.scanInfoLayout, 4);
    sViewsWithIds.put(R.id.scanWebCancelLoginTv, 5);
    sViewsWithIds.put(R.id.scanWebLoginTv, 6);
  }
  public final android.widget.TextView platformNameTv;
  public final android.widget.FrameLayout scanContentLayout;
  public final android.view.View scanExpiredView;
  public final android.widget.FrameLayout scanInfoLayout;
  public final android.widget.TextView scanWebCancelLoginTv;
  public final android.widget.TextView scanWebLoginTv;

  public MAccountFragmentScanLoginBinding(DataBindingComponent bindingComponent, View root) {
    // Seven is one more than the highest slot, 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public MAccountFragmentScanLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.platformNameTv = (android.widget.TextView) bindings[1];
    this.scanContentLayout = (android.widget.FrameLayout) bindings[2];
    // Cast to plain View, so any widget type found under this id is accepted without a
    // ClassCastException.
    this.scanExpiredView = (android.view.View) bindings[3];
    this.scanInfoLayout = (android.widget.FrameLayout) bindings[4];
    this.scanWebCancelLoginTv = (android.widget.TextView) bindings[5];
    this.scanWebLoginTv = (android.widget.TextView) bindings[6];
    // Tags the root with this binding so later lookups on that view return this same object.
    setRootTag(root);
  }

  public static MAccountFragmentScanLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MAccountFragmentScanLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_account_fragment_scan_login, parent, false);
    // Adds the view to the parent by hand only on request; the parent must not be null in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MAccountFragmentScanLoginBinding bind(View view) {
    return new MAccountFragmentScanLoginBinding(DataBindingUtil.getDefaultComponent(), view);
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
