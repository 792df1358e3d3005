/*
 * Gives typed access to three views of the activity_app_introducation layout. inflate or bind
 * supplies a root view, the two-argument constructor collects tagged views into an array by the
 * slots in sViewsWithIds, and the three-argument constructor casts those slots into final fields.
 * There are no variables or observed fields, so the binding hooks do nothing.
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

/** Binding for layout activity_app_introducation: the views that the code reads, found by id. */
public class ActivityAppIntroducationBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills: indicatorView goes to slot
   * 1, skipBtn to 2 and viewPager to 3.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.indicatorView, 1);
    sViewsWithIds.put(R.id.skipBtn, 2);
    sViewsWithIds.put(R.id.viewPager, 3);
  }
  public final com.rentetia.baselibrary.weight.NetLoadingIndicator indicatorView;
  public final android.widget.TextView skipBtn;
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  public ActivityAppIntroducationBinding(DataBindingComponent bindingComponent, View root) {
    // The size 4 is one more than the highest slot, 3, so every mapped index fits; slot 0 is never
    // read by this class.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ActivityAppIntroducationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the type of the view carrying that id, or construction throws
    // ClassCastException.
    this.indicatorView = (com.rentetia.baselibrary.weight.NetLoadingIndicator) bindings[1];
    this.skipBtn = (android.widget.TextView) bindings[2];
    this.viewPager = (androidx.viewpager2.widget.ViewPager2) bindings[3];
    setRootTag(root);
  }

  public static ActivityAppIntroducationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAppIntroducationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only lends layout params; attaching happens below,
    // and only on request.
    View root = inflater.inflate(R.layout.activity_app_introducation, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAppIntroducationBinding bind(View view) {
    return new ActivityAppIntroducationBinding(DataBindingUtil.getDefaultComponent(), view);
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
