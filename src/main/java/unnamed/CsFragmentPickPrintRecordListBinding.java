/*
 * Inflates layout m_cs_fragment_pick_print_record_list and wraps its root in a binding with no
 * fields, no variables and no observed values. Callers use inflate or bind to get the root view
 * and then work on the views themselves.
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

/** Binding for layout m_cs_fragment_pick_print_record_list: the views that the code reads, found by id. */
public class CsFragmentPickPrintRecordListBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public CsFragmentPickPrintRecordListBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public CsFragmentPickPrintRecordListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 tells ViewDataBinding there are no observable local fields to track, which is why
    // onFieldChange below is never given real work.
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static CsFragmentPickPrintRecordListBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent
    // until someone adds it.
    return inflate(inflater, null, false);
  }

  public static CsFragmentPickPrintRecordListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_fragment_pick_print_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsFragmentPickPrintRecordListBinding bind(View view) {
    return new CsFragmentPickPrintRecordListBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed fields exist, so any change callback is reported as not handled.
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
