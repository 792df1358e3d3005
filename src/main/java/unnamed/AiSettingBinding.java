/*
 * Draws a printer's AI detection switches from a DeviceAiViewModel held in an untyped field.
 * setViewModel stores the model, observes it when it is a data-binding Observable and schedules a
 * redraw; its later change notices also mark the binding dirty and redraw. Each drawing pass reads
 * the four switch values and the first-fault flag, sets each row's selected state and visibility,
 * and rebinds the row taps to the model's toggles.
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

/**
 * Binding for layout ai_setting, a printer's AI detection page (DeviceAiSettingFragment): the list of detections, or,
 * where the printer offers none, its four detection switches from the view model, each row selected while on and
 * toggling it when tapped; the first-fault row only where the printer takes that value (hideFirstStatus).
 */
public class AiSettingBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.defaultPage, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.aiTestRow, 3);
    sViewsWithIds.put(R.id.selfTestRow, 4);
    sViewsWithIds.put(R.id.firstFaultRow, 5);
    sViewsWithIds.put(R.id.faultStopRow, 6);
  }
  public final android.view.View defaultPage;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.view.View aiTestRow;
  public final android.view.View selfTestRow;
  public final android.view.View firstFaultRow;
  public final android.view.View faultStopRow;
  /**
   * Kept as Object; anything other than a DeviceAiViewModel is stored but draws nothing.
   */
  public Object mViewModel;
  /** Set by the view model's setter and its changes, cleared when the switches are drawn. */
  private boolean mDirty = true;

  public AiSettingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public AiSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed field: the view model, registered at index 0 by setViewModel.
    super(bindingComponent, root, 1);
    this.defaultPage = (android.view.View) bindings[1];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.aiTestRow = (android.view.View) bindings[3];
    this.selfTestRow = (android.view.View) bindings[4];
    this.firstFaultRow = (android.view.View) bindings[5];
    this.faultStopRow = (android.view.View) bindings[6];
    setRootTag(root);
  }

  public static AiSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AiSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ai_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AiSettingBinding bind(View view) {
    return new AiSettingBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setViewModel(Object viewModel) {
    this.mViewModel = viewModel;
    // its toggles and loaded states notify a change; the switches are drawn again then
    updateRegistration(0, viewModel instanceof androidx.databinding.Observable ? (androidx.databinding.Observable) viewModel : null);
    // mDirty is read and written under this monitor by the setter, change notices, drawing pass
    // and hasPendingBindings.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirty = true;
    }
    // Returning true tells ViewDataBinding to schedule a rebind for the change.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared before drawing, so a change arriving during the pass sets it again and gets its
      // own redraw.
      mDirty = false;
    }
    if (!(mViewModel instanceof DeviceAiViewModel)) return;
    DeviceAiViewModel vm = (DeviceAiViewModel) mViewModel;
    // A null or false value leaves the row unselected, since Boolean.TRUE.equals is true only for
    // TRUE.
    aiTestRow.setSelected(Boolean.TRUE.equals(vm.getAiTest().getValue()));
    selfTestRow.setSelected(Boolean.TRUE.equals(vm.getSelfTest().getValue()));
    firstFaultRow.setSelected(Boolean.TRUE.equals(vm.getFirstFault().getValue()));
    faultStopRow.setSelected(Boolean.TRUE.equals(vm.getFaultStop().getValue()));
    // The row shows only when hideFirstStatus is true; null or false hides it.
    firstFaultRow.setVisibility(Boolean.TRUE.equals(vm.getHideFirstStatus().getValue()) ? View.VISIBLE : View.GONE);
    // Listeners are replaced on every pass, each one capturing the model read in that pass.
    aiTestRow.setOnClickListener(v -> vm.toggleAiTest());
    selfTestRow.setOnClickListener(v -> vm.toggleSelfTest());
    firstFaultRow.setOnClickListener(v -> vm.toggleFirstFault());
    faultStopRow.setOnClickListener(v -> vm.toggleFaultStop());
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Starts true, so the first pending-bindings check draws the rows.
      return mDirty;
    }
  }
}
