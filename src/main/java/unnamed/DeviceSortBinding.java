/*
 * Gives the sort panel's close icon, its two option rows, two radio buttons and their radio group
 * as typed fields. The inflate methods create the panel and pass its root to bind. The constructor
 * chain fills a slot array by view id and casts slots 1 to 6 into the fields. No variables or
 * observed fields exist, so setVariable rejects every id and executeBindings has nothing to run.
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

/** Binding for layout device_sort: the views that the code reads, found by id. */
public class DeviceSortBinding extends ViewDataBinding {
  /**
   * Slots run 1 to 6. Changing a view's slot here means changing the matching cast in the
   * three-argument constructor.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivClose, 1);
    sViewsWithIds.put(R.id.llAliasName, 2);
    sViewsWithIds.put(R.id.llStatus, 3);
    sViewsWithIds.put(R.id.rbAliasName, 4);
    sViewsWithIds.put(R.id.rbStatus, 5);
    sViewsWithIds.put(R.id.rgSortBy, 6);
  }
  public final android.widget.ImageView ivClose;
  public final android.widget.LinearLayout llAliasName;
  public final android.widget.LinearLayout llStatus;
  public final android.widget.RadioButton rbAliasName;
  public final android.widget.RadioButton rbStatus;
  public final android.widget.RadioGroup rgSortBy;

  public DeviceSortBinding(DataBindingComponent bindingComponent, View root) {
    // 7 is the highest slot, 6 for rgSortBy, plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public DeviceSortBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivClose = (android.widget.ImageView) bindings[1];
    this.llAliasName = (android.widget.LinearLayout) bindings[2];
    this.llStatus = (android.widget.LinearLayout) bindings[3];
    this.rbAliasName = (android.widget.RadioButton) bindings[4];
    this.rbStatus = (android.widget.RadioButton) bindings[5];
    this.rgSortBy = (android.widget.RadioGroup) bindings[6];
    setRootTag(root);
  }

  public static DeviceSortBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DeviceSortBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When given, the parent only lends layout parameters here. With attachToParent true it must
    // be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.device_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeviceSortBinding bind(View view) {
    return new DeviceSortBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Schedules a rebind, which runs the empty executeBindings, so the views keep their current
    // state.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
