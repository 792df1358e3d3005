/*
 * Inflates or wraps the m_devices_activity_distribution_msg layout and hands its views to the
 * superclass constructor instead of storing them in fields here. mapBindings fills a five-slot
 * array. Slot 0 is cast to ConstraintLayout as the layout root, and slots 2 to 4 are cast to a
 * frame, a check box and a text view. Slot 1 is wrapped as an included title-bar binding. The
 * overrides report no variables, no observed fields and no pending work.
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

/** Binding for layout m_devices_activity_distribution_msg: the views that the code reads, found by id. */
public class ActivityDistributionMsgBinding extends DistributionMsgBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titleBar, 1);
    sViewsWithIds.put(R.id.frameLayout, 2);
    sViewsWithIds.put(R.id.m_devices_checkbox, 3);
    sViewsWithIds.put(R.id.titleText, 4);
  }

  public ActivityDistributionMsgBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: the four mapped ids plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public ActivityDistributionMsgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: the check box from slot 3
    // comes before the frame from slot 2.
    super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
        (android.widget.CheckBox) bindings[3], (android.widget.FrameLayout) bindings[2],
        (androidx.appcompat.widget.AppCompatTextView) bindings[4], CommonTitleBarBinding.bind((View) bindings[1]));
    setRootTag(root);
  }

  public static ActivityDistributionMsgBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDistributionMsgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root for bind. Attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.m_devices_activity_distribution_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDistributionMsgBinding bind(View view) {
    return new ActivityDistributionMsgBinding(DataBindingUtil.getDefaultComponent(), view);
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
