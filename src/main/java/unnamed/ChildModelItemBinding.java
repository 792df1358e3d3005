/*
 * Binds the child_model_item layout: one view found by id, plus five plain holders set and read
 * through accessors. The holders are the click listener, the pick, selected and VIP flags, and the
 * item. The setters only store their argument; they neither mark anything dirty nor request a
 * rebind. executeBindings is empty, so no stored value reaches a view.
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

/** Binding for layout child_model_item: the views that the code reads, found by id. */
public class ChildModelItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The one id in the table takes index 1.
    sViewsWithIds.put(R.id.o, 1);
  }
  public final android.view.View o;
  /**
   * Typed as Object, so any value is accepted and a reader must cast it.
   */
  public Object mClickListener;
  public Object mIsPick;
  public Object mIsSelected;
  public Object mIsVip;
  public Object mItem;

  public ChildModelItemBinding(DataBindingComponent bindingComponent, View root) {
    // Two slots: index 1 plus one.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ChildModelItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.o = (android.view.View) bindings[1];
    setRootTag(root);
  }

  public static ChildModelItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChildModelItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.child_model_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChildModelItemBinding bind(View view) {
    return new ChildModelItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setClickListener(Object clickListener) {
    // Only stores the value; unlike a rebinding setter, it does not call requestRebind.
    this.mClickListener = clickListener;
  }

  public Object getClickListener() {
    return mClickListener;
  }

  public void setIsPick(Object isPick) {
    this.mIsPick = isPick;
  }

  public Object getIsPick() {
    return mIsPick;
  }

  public void setIsSelected(Object isSelected) {
    this.mIsSelected = isSelected;
  }

  public Object getIsSelected() {
    return mIsSelected;
  }

  public void setIsVip(Object isVip) {
    this.mIsVip = isVip;
  }

  public Object getIsVip() {
    return mIsVip;
  }

  public void setItem(Object item) {
    this.mItem = item;
  }

  public Object getItem() {
    return mItem;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Refuses every id, so the five values can be reached only through their own setters.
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
    // Schedules a pass whose executeBindings does nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
