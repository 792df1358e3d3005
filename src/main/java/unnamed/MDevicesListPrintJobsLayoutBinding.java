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
 * Binding for layout m_devices_list_print_jobs_layout, the print tab's row of print jobs by state: each cell shows its
 * count from the view model's statistics (waiting, printing, finished, stopped) over its state's name, and a tap asks
 * the view model for that state's records (requestTaskStatus0..3).
 */
public class MDevicesListPrintJobsLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  /** The cells, in the order of the statistics' counts: waiting, printing, finished, stopped. */
  public final android.widget.TextView[] countCells = new android.widget.TextView[4];
  /** Set by the view model's setter and its statistics' changes, cleared when the row is drawn. */
  private boolean mDirty = true;

  public MDevicesListPrintJobsLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public MDevicesListPrintJobsLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1);
    for (int i = 0; i < 4; i++) {
      countCells[i] = (android.widget.TextView) bindings[i + 1];
      countCells[i].setTag(null);
      final int state = i;
      countCells[i].setOnClickListener(v -> {
        if (mViewModel == null) return;
        if (state == 0) mViewModel.requestTaskStatus0();
        else if (state == 1) mViewModel.requestTaskStatus1();
        else if (state == 2) mViewModel.requestTaskStatus2();
        else mViewModel.requestTaskStatus3();
      });
    }
    setRootTag(root);
  }

  public static MDevicesListPrintJobsLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MDevicesListPrintJobsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_devices_list_print_jobs_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MDevicesListPrintJobsLayoutBinding bind(View view) {
    return new MDevicesListPrintJobsLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /** The view model of the print-jobs title the list sits under. */
  public com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel mViewModel;

  public void setViewModel(com.rentetia.moduledevices.module.boxlist.viewmodel.PrintJobTitleViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // field 0: the statistics the view model loaded
    synchronized (this) {
      mDirty = true;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirty = false;
    }
    androidx.lifecycle.MutableLiveData<com.rentetia.moduledevices.model.bean.PrintJobsStatisticsBean> statistics =
        mViewModel == null ? null : mViewModel.getStatisticsLiveData();
    updateLiveDataRegistration(0, statistics);
    com.rentetia.moduledevices.model.bean.PrintJobsStatisticsBean bean = statistics == null ? null : statistics.getValue();
    long[] counts = bean == null ? new long[4]
        : new long[] {bean.getWaitingCount(), bean.getStartingCount(), bean.getFinishedCount(), bean.getStoppedCount()};
    int[] names = {com.rentetia.moduledevices.R.string.m_devices_task_6, com.rentetia.moduledevices.R.string.m_devices_task_1,
        com.rentetia.moduledevices.R.string.m_devices_task_2, com.rentetia.moduledevices.R.string.m_devices_task_4};
    for (int i = 0; i < 4; i++) {
      countCells[i].setText(counts[i] + "\n" + getRoot().getResources().getString(names[i]));
    }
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
      return mDirty;
    }
  }
}
