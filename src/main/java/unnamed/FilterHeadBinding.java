/*
 * Holds the eight views of the filter_head layout that carry ids: the rootLayout frame, three
 * linear layouts and four text views, one of them filterBtn. inflate inflates the layout and hands
 * the root to bind. The constructor has mapBindings fill a nine-slot array from the id table, and
 * the second constructor casts each slot to its field's class. No variables or observed fields
 * exist, so every binding step is empty.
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

/** Binding for layout filter_head: the views that the code reads, found by id. */
public class FilterHeadBinding extends ViewDataBinding {
  /**
   * Each field reads the same slot number its id is put at here, so this table and the constructor
   * must change together.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.filterBtn, 1);
    sViewsWithIds.put(R.id.llOne, 2);
    sViewsWithIds.put(R.id.llThree, 3);
    sViewsWithIds.put(R.id.llTwo, 4);
    sViewsWithIds.put(R.id.rootLayout, 5);
    sViewsWithIds.put(R.id.tvCategory, 6);
    sViewsWithIds.put(R.id.tvPay, 7);
    sViewsWithIds.put(R.id.tvType, 8);
  }
  public final android.widget.TextView filterBtn;
  public final android.widget.LinearLayout llOne;
  public final android.widget.LinearLayout llThree;
  public final android.widget.LinearLayout llTwo;
  public final android.widget.FrameLayout rootLayout;
  public final android.widget.TextView tvCategory;
  public final android.widget.TextView tvPay;
  public final android.widget.TextView tvType;

  public FilterHeadBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots: slot 0 plus the eight ids; any id missing from the layout leaves its field null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public FilterHeadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.filterBtn = (android.widget.TextView) bindings[1];
    this.llOne = (android.widget.LinearLayout) bindings[2];
    this.llThree = (android.widget.LinearLayout) bindings[3];
    this.llTwo = (android.widget.LinearLayout) bindings[4];
    this.rootLayout = (android.widget.FrameLayout) bindings[5];
    this.tvCategory = (android.widget.TextView) bindings[6];
    this.tvPay = (android.widget.TextView) bindings[7];
    this.tvType = (android.widget.TextView) bindings[8];
    setRootTag(root);
  }

  public static FilterHeadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FilterHeadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind gets the layout root itself; a true attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.filter_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FilterHeadBinding bind(View view) {
    return new FilterHeadBinding(DataBindingUtil.getDefaultComponent(), view);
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
