/*
 * Inflates or wraps the cancel-check layout and exposes seven of its views as final fields, which
 * are found once when the binding is built. The static id table gives each view id a slot.
 * mapBindings walks the view tree and fills an array by those slots, and the three-argument
 * constructor casts each slot into its field. The binding declares no variables and observes
 * nothing, so the rebind hooks do no work.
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

/** Binding for layout activity_cancel_check: the views that the code reads, found by id. */
public class ActivityCancelCheckBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array. Slots start at 1, and the field reads in
   * the array constructor use the same numbers.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.areaCodeText, 1);
    sViewsWithIds.put(R.id.areaNameText, 2);
    sViewsWithIds.put(R.id.codeEditText, 3);
    sViewsWithIds.put(R.id.hintText, 4);
    sViewsWithIds.put(R.id.nextButton, 5);
    sViewsWithIds.put(R.id.noticeView, 6);
    sViewsWithIds.put(R.id.validateCodeButton, 7);
  }
  public final android.widget.TextView areaCodeText;
  public final android.widget.TextView areaNameText;
  public final android.widget.EditText codeEditText;
  public final android.widget.TextView hintText;
  public final android.widget.TextView nextButton;
  public final android.view.View noticeView;
  public final android.widget.TextView validateCodeButton;

  public ActivityCancelCheckBinding(DataBindingComponent bindingComponent, View root) {
    // The array size 8 is the seven ids plus slot 0, which this class does not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public ActivityCancelCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.areaCodeText = (android.widget.TextView) bindings[1];
    this.areaNameText = (android.widget.TextView) bindings[2];
    this.codeEditText = (android.widget.EditText) bindings[3];
    this.hintText = (android.widget.TextView) bindings[4];
    this.nextButton = (android.widget.TextView) bindings[5];
    this.noticeView = (android.view.View) bindings[6];
    this.validateCodeButton = (android.widget.TextView) bindings[7];
    setRootTag(root);
  }

  public static ActivityCancelCheckBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCancelCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, and
    // bind needs that root. The view is added to the parent afterwards only when asked, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_cancel_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCancelCheckBinding bind(View view) {
    return new ActivityCancelCheckBinding(DataBindingUtil.getDefaultComponent(), view);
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
