/*
 * Wraps an inflated print_home_empty_page by finding its views by id, then wires them to a
 * PrintHomeViewModel in setVm. setVm sets the two button clicks, registers a callback on the
 * model's guides list, and rebinds the guide RecyclerView through bindGuides on every list change.
 * An attach-state listener on the root drops that callback while the view is detached. When the
 * view is attached again, the listener registers the callback and rebinds.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.rentetia.baselibrary.databinding.RecycleBindingUtils;
import com.rentetia.sdprinter.R;
import com.rentetia.sdprinter.module.printpage.PrintHomeViewModel;

/**
 * Binding for layout print_home_empty_page: the ad banner, the add-printer and go-print buttons (they post the view
 * model's emptyPageClick, 0 and 1) and the guide list of the print tab without devices, bound to vm.guides.
 */
public class PrintHomeEmptyPageBinding implements ViewBinding {
  private final View rootView;
  public final ImageView adBanner;
  public final View addDevices;
  public final View clToPrint;
  public final RecyclerView deviceRecycler;
  private PrintHomeViewModel mVm;
  private ObservableList.OnListChangedCallback<ObservableList<com.rentetia.baselibrary.model.bean.WorkbenchGuideBean>> guidesCallback;

  private PrintHomeEmptyPageBinding(View rootView) {
    this.rootView = rootView;
    this.adBanner = rootView.findViewById(R.id.adBanner);
    this.addDevices = rootView.findViewById(R.id.addDevices);
    this.clToPrint = rootView.findViewById(R.id.cl_to_print);
    this.deviceRecycler = rootView.findViewById(R.id.deviceRecycler);
  }

  public void setVm(PrintHomeViewModel vm) {
    mVm = vm;
    // The lambdas capture the vm argument, not the field, so each click posts to that model's
    // emptyPageClick. Click callbacks arrive on the main thread, where setValue must run.
    addDevices.setOnClickListener(v -> vm.getEmptyPageClick().setValue(0));
    clToPrint.setOnClickListener(v -> vm.getEmptyPageClick().setValue(1));
    // Every kind of change, even a single moved item, rebinds the whole adapter with the current
    // list, layout config and click listener.
    guidesCallback = new ObservableList.OnListChangedCallback<ObservableList<com.rentetia.baselibrary.model.bean.WorkbenchGuideBean>>() {
      @Override public void onChanged(ObservableList<com.rentetia.baselibrary.model.bean.WorkbenchGuideBean> sender) { bindGuides(); }
      @Override public void onItemRangeChanged(ObservableList<com.rentetia.baselibrary.model.bean.WorkbenchGuideBean> sender, int start, int count) { bindGuides(); }
      @Override public void onItemRangeInserted(ObservableList<com.rentetia.baselibrary.model.bean.WorkbenchGuideBean> sender, int start, int count) { bindGuides(); }
      @Override public void onItemRangeMoved(ObservableList<com.rentetia.baselibrary.model.bean.WorkbenchGuideBean> sender, int from, int to, int count) { bindGuides(); }
      @Override public void onItemRangeRemoved(ObservableList<com.rentetia.baselibrary.model.bean.WorkbenchGuideBean> sender, int start, int count) { bindGuides(); }
    };
    vm.getGuides().addOnListChangedCallback(guidesCallback);
    // The listener reads the fields mVm and guidesCallback when it fires, so after a later setVm
    // it acts on the newest model and callback. Each setVm call adds one more such listener to the
    // root.
    rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override public void onViewAttachedToWindow(View v) {
        // Removing before adding keeps a single registration however many attach events arrive.
        // The rebind picks up changes made while the view was detached.
        mVm.getGuides().removeOnListChangedCallback(guidesCallback);
        mVm.getGuides().addOnListChangedCallback(guidesCallback);
        bindGuides();
      }
      @Override public void onViewDetachedFromWindow(View v) {
        mVm.getGuides().removeOnListChangedCallback(guidesCallback);
      }
    });
    // Binds at once, whether or not the root is attached yet.
    bindGuides();
  }

  /** The guide cards, their layout and the view model's item listener, as the layout binds them. */
  private void bindGuides() {
    // Needs mVm set. It is called only from setVm and from the callback and listener that setVm
    // installs after assigning mVm, so that holds.
    RecycleBindingUtils.bindAdapter(deviceRecycler, mVm.getGuides(), mVm.getGuideConfig(), mVm.getOnItemClickListener(), null);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * This class has no one-argument inflate. Adding to the parent is done by hand, so
   * attachToParent true needs a non-null parent.
   */
  public static PrintHomeEmptyPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.print_home_empty_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PrintHomeEmptyPageBinding bind(View view) {
    return new PrintHomeEmptyPageBinding(view);
  }
}
