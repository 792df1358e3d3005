/*
 * Gives code typed access to a single text view of one inflated layout, which is found by id and
 * has no data bound to it. inflate feeds the layout root to bind, and the constructors fill the
 * one field from the array that mapBindings returns.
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

/** Binding for layout m_account_fragment_cancle_limit_suc: the views that the code reads, found by id. */
public class MAccountFragmentCancleLimitSucBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The one id goes to slot 1, which the constructor casts to AppCompatTextView.
    sViewsWithIds.put(R.id.actionTv, 1);
  }
  public final androidx.appcompat.widget.AppCompatTextView actionTv;

  public MAccountFragmentCancleLimitSucBinding(DataBindingComponent bindingComponent, View root) {
    // Size 2 covers slot 1 plus the unread slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public MAccountFragmentCancleLimitSucBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.actionTv = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    setRootTag(root);
  }

  public static MAccountFragmentCancleLimitSucBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MAccountFragmentCancleLimitSucBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root, even when a parent is given
    // for layout parameters.
    View root = inflater.inflate(R.layout.m_account_fragment_cancle_limit_suc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MAccountFragmentCancleLimitSucBinding bind(View view) {
    return new MAccountFragmentCancleLimitSucBinding(DataBindingUtil.getDefaultComponent(), view);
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
