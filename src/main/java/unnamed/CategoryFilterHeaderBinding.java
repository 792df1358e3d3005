/*
 * Binds the category_filter_header layout and exposes seven of its views: two text views, the
 * header container, two constraint layouts, a plain view and another text view. sViewsWithIds
 * gives each id a slot, mapBindings fills those slots while walking the view tree from the root,
 * and the constructor casts each slot into its field. No variables or observed fields exist, so
 * the binding hooks never act.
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

/** Binding for layout category_filter_header: the views that the code reads, found by id. */
public class CategoryFilterHeaderBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 7 go to the ids in this order; slot 0 is the root.
    sViewsWithIds.put(R.id.cancelTv, 1);
    sViewsWithIds.put(R.id.countTv, 2);
    sViewsWithIds.put(R.id.headerContainer, 3);
    sViewsWithIds.put(R.id.managerCl, 4);
    sViewsWithIds.put(R.id.proLi, 5);
    sViewsWithIds.put(R.id.proTv, 6);
    // A new view needs the next slot number here, a larger count in the first constructor and a
    // matching cast in the second.
    sViewsWithIds.put(R.id.promotionCl, 7);
  }
  public final android.widget.TextView cancelTv;
  public final android.widget.TextView countTv;
  public final android.widget.FrameLayout headerContainer;
  public final androidx.constraintlayout.widget.ConstraintLayout managerCl;
  public final android.view.View proLi;
  public final android.widget.TextView proTv;
  public final androidx.constraintlayout.widget.ConstraintLayout promotionCl;

  public CategoryFilterHeaderBinding(DataBindingComponent bindingComponent, View root) {
    // Eight slots: the root plus the seven mapped views. A count at or below the highest slot
    // number would leave the array too short for the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public CategoryFilterHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The index read for each field must be the slot mapped to its id; swapping two indexes
    // silently binds the wrong views, or throws ClassCastException where the types differ.
    this.cancelTv = (android.widget.TextView) bindings[1];
    this.countTv = (android.widget.TextView) bindings[2];
    this.headerContainer = (android.widget.FrameLayout) bindings[3];
    this.managerCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
    // Kept as a plain View, so any view type under this id casts without error.
    this.proLi = (android.view.View) bindings[5];
    this.proTv = (android.widget.TextView) bindings[6];
    this.promotionCl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[7];
    // Stores the binding on the root for DataBindingUtil.getBinding.
    setRootTag(root);
  }

  public static CategoryFilterHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CategoryFilterHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.category_filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CategoryFilterHeaderBinding bind(View view) {
    return new CategoryFilterHeaderBinding(DataBindingUtil.getDefaultComponent(), view);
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
