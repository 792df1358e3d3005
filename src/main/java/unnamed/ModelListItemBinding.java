/*
 * Binds the model_list_item layout without any data: it inflates or takes a root view, finds
 * sixteen views by id and casts each one into a typed final field. The id table fixes which slot
 * of the found-views array each id lands in, and the second constructor reads those slots back by
 * the same numbers. The layout has no variables or observed fields, so every binding hook is a
 * no-op and the class serves only as typed view lookup.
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

/** Binding for layout model_list_item: the views that the code reads, found by id. */
public class ModelListItemBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills; each slot number must match
   * the index the constructor reads, or a view lands in the wrong field or fails its cast.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.closeIconView, 1);
    sViewsWithIds.put(R.id.coverProgressView, 2);
    sViewsWithIds.put(R.id.descView, 3);
    sViewsWithIds.put(R.id.failTipLayout, 4);
    sViewsWithIds.put(R.id.itemLayout, 5);
    sViewsWithIds.put(R.id.ivCover, 6);
    sViewsWithIds.put(R.id.ivSelected, 7);
    sViewsWithIds.put(R.id.ivState, 8);
    sViewsWithIds.put(R.id.listView, 9);
    sViewsWithIds.put(R.id.loadingView, 10);
    sViewsWithIds.put(R.id.modelStateGroup, 11);
    sViewsWithIds.put(R.id.subtitleView, 12);
    sViewsWithIds.put(R.id.titleView, 13);
    sViewsWithIds.put(R.id.tvName, 14);
    sViewsWithIds.put(R.id.tvState, 15);
    sViewsWithIds.put(R.id.vipAddLayout, 16);
  }
  public final android.view.View closeIconView;
  public final android.widget.ProgressBar coverProgressView;
  public final android.widget.TextView descView;
  public final android.widget.FrameLayout failTipLayout;
  public final android.widget.FrameLayout itemLayout;
  public final android.widget.ImageView ivCover;
  public final android.widget.ImageView ivSelected;
  public final android.widget.ImageView ivState;
  public final androidx.recyclerview.widget.RecyclerView listView;
  public final android.view.View loadingView;
  public final androidx.constraintlayout.widget.Group modelStateGroup;
  public final android.widget.TextView subtitleView;
  public final android.widget.TextView titleView;
  public final android.widget.TextView tvName;
  public final android.widget.TextView tvState;
  public final android.widget.FrameLayout vipAddLayout;

  public ModelListItemBinding(DataBindingComponent bindingComponent, View root) {
    // 17 is the array size, one more than the highest slot, 16, so a new id at slot 17 needs this
    // raised too. An id that the layout lacks leaves its slot null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }

  public ModelListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, since nothing in this layout is observed, which agrees with onFieldChange
    // always returning false.
    super(bindingComponent, root, 0);
    this.closeIconView = (android.view.View) bindings[1];
    this.coverProgressView = (android.widget.ProgressBar) bindings[2];
    this.descView = (android.widget.TextView) bindings[3];
    this.failTipLayout = (android.widget.FrameLayout) bindings[4];
    this.itemLayout = (android.widget.FrameLayout) bindings[5];
    this.ivCover = (android.widget.ImageView) bindings[6];
    this.ivSelected = (android.widget.ImageView) bindings[7];
    this.ivState = (android.widget.ImageView) bindings[8];
    this.listView = (androidx.recyclerview.widget.RecyclerView) bindings[9];
    this.loadingView = (android.view.View) bindings[10];
    this.modelStateGroup = (androidx.constraintlayout.widget.Group) bindings[11];
    this.subtitleView = (android.widget.TextView) bindings[12];
    this.titleView = (android.widget.TextView) bindings[13];
    this.tvName = (android.widget.TextView) bindings[14];
    this.tvState = (android.widget.TextView) bindings[15];
    this.vipAddLayout = (android.widget.FrameLayout) bindings[16];
    setRootTag(root);
  }

  public static ModelListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view itself, because inflate with attach set returns
    // the parent, not the layout root that bind needs. With attachToParent true and a null parent,
    // addView throws.
    View root = inflater.inflate(R.layout.model_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelListItemBinding bind(View view) {
    return new ModelListItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // There are no layout variables, so every id is rejected.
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
    // Schedules a rebind, but executeBindings is empty, so nothing on screen changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
