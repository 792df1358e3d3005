/*
 * Holds seven views of the stay_reward layout, among them an icon, a progress bar and three text
 * views. inflate and bind hand the root to mapBindings, which places the view for each listed id
 * at its slot in an eight-slot array. The constructor then casts the slots into final fields
 * before tagging the root. No variables or observables are bound, so the views change only when
 * code writes to them through these fields.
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

/** Binding for layout stay_reward: the views that the code reads, found by id. */
public class StayRewardBinding extends ViewDataBinding {
  /**
   * Slots 1 to 7 follow the order of the puts. Changing a slot number here needs the same change
   * in the constructor's index.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iconView, 1);
    sViewsWithIds.put(R.id.placeholderView, 2);
    sViewsWithIds.put(R.id.progressBar, 3);
    sViewsWithIds.put(R.id.rewardText, 4);
    sViewsWithIds.put(R.id.rewardTipText, 5);
    sViewsWithIds.put(R.id.spaceView, 6);
    sViewsWithIds.put(R.id.timeTipText, 7);
  }
  public final android.widget.ImageView iconView;
  public final android.view.View placeholderView;
  public final android.widget.ProgressBar progressBar;
  public final android.widget.TextView rewardText;
  public final android.widget.TextView rewardTipText;
  public final android.view.View spaceView;
  public final android.widget.TextView timeTipText;

  public StayRewardBinding(DataBindingComponent bindingComponent, View root) {
    // Length 8 is one more than the highest slot, 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public StayRewardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.iconView = (android.widget.ImageView) bindings[1];
    // placeholderView and spaceView are typed as plain View, so any widget under those ids is
    // accepted. The other casts throw ClassCastException on a mismatched type.
    this.placeholderView = (android.view.View) bindings[2];
    this.progressBar = (android.widget.ProgressBar) bindings[3];
    this.rewardText = (android.widget.TextView) bindings[4];
    this.rewardTipText = (android.widget.TextView) bindings[5];
    this.spaceView = (android.view.View) bindings[6];
    this.timeTipText = (android.widget.TextView) bindings[7];
    setRootTag(root);
  }

  public static StayRewardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StayRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stay_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StayRewardBinding bind(View view) {
    return new StayRewardBinding(DataBindingUtil.getDefaultComponent(), view);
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
