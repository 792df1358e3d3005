/*
 * Binds the bottom_pic layout. Seven views are collected by id once, in the constructor, and held
 * as public fields for callers. The binding has no variables and no observable fields, so a rebind
 * redraws nothing and all state lives in the views themselves.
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

/** Binding for layout bottom_pic: the views that the code reads, found by id. */
public class BottomPicBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 1 to 7 in the order the constructor reads them. Changing one index without
    // the other puts a view in the wrong field, which only the cast can catch.
    sViewsWithIds.put(R.id.changeLi, 1);
    sViewsWithIds.put(R.id.changeTab, 2);
    sViewsWithIds.put(R.id.closeLayout, 3);
    sViewsWithIds.put(R.id.indicator, 4);
    sViewsWithIds.put(R.id.pickPictureTv, 5);
    sViewsWithIds.put(R.id.pictureTab, 6);
    sViewsWithIds.put(R.id.recyclerView, 7);
  }
  public final android.widget.FrameLayout changeLi;
  public final androidx.appcompat.widget.AppCompatTextView changeTab;
  public final android.widget.FrameLayout closeLayout;
  public final android.view.View indicator;
  public final android.widget.TextView pickPictureTv;
  public final androidx.appcompat.widget.AppCompatTextView pictureTab;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public BottomPicBinding(DataBindingComponent bindingComponent, View root) {
    // Eight slots hold indexes 1 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public BottomPicBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 registers no observable fields, so onFieldChange never has work.
    super(bindingComponent, root, 0);
    this.changeLi = (android.widget.FrameLayout) bindings[1];
    this.changeTab = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.closeLayout = (android.widget.FrameLayout) bindings[3];
    this.indicator = (android.view.View) bindings[4];
    this.pickPictureTv = (android.widget.TextView) bindings[5];
    this.pictureTab = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[7];
    setRootTag(root);
  }

  public static BottomPicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomPicBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // inflate(inflater) reaches this point with a null parent, so the root gets no container-based
    // layout params.
    View root = inflater.inflate(R.layout.bottom_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomPicBinding bind(View view) {
    return new BottomPicBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Refuses every id, because no variables are declared.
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
    // Always false, because executeBindings has nothing to apply.
    return false;
  }
}
