/*
 * Binds the m_cs_fragment_profile_info_top_new layout and hands out five of its views as final
 * fields. mapBindings, called from the two-argument constructor, walks the tree and places each
 * view whose id is in sViewsWithIds at its slot. The three-argument constructor then casts slots 1
 * to 5 into the fields and tags the root so the binding can be found from that view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulecloudslice.R;

/** Binding for layout m_cs_fragment_profile_info_top_new (the modulecloudslice mapper binds it, ProfileInfoFragmentBinding casts it to this name): the views that the code reads, found by id. */
public class PrinterInfoBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvPrintInfoLabel, 1);
    sViewsWithIds.put(R.id.tvSelectedFilament, 2);
    sViewsWithIds.put(R.id.tvSelectedPrintProcess, 3);
    sViewsWithIds.put(R.id.tvShareInfoLabel, 4);
    sViewsWithIds.put(R.id.printerView, 5);
  }
  public final android.widget.TextView tvPrintInfoLabel;
  public final android.widget.TextView tvSelectedFilament;
  public final android.widget.TextView tvSelectedPrintProcess;
  public final android.widget.TextView tvShareInfoLabel;
  public final android.view.View printerView;

  public PrinterInfoBinding(DataBindingComponent bindingComponent, View root) {
    // Array size 6 covers slots 0 through 5; printerView at slot 5 is the highest.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public PrinterInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.tvPrintInfoLabel = (android.widget.TextView) bindings[1];
    this.tvSelectedFilament = (android.widget.TextView) bindings[2];
    this.tvSelectedPrintProcess = (android.widget.TextView) bindings[3];
    this.tvShareInfoLabel = (android.widget.TextView) bindings[4];
    // Typed as plain View, so any view class placed under printerView passes this cast.
    this.printerView = (android.view.View) bindings[5];
    setRootTag(root);
  }

  public static PrinterInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PrinterInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // This R is the modulecloudslice one, so the layout and its ids resolve against that module's
    // resources, not the sdprinter ones used by the other bindings here.
    View root = inflater.inflate(R.layout.m_cs_fragment_profile_info_top_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrinterInfoBinding bind(View view) {
    return new PrinterInfoBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // requestRebind schedules executeBindings, which is empty here, so invalidating changes no
    // view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
