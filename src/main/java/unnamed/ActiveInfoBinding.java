/*
 * Binds the item_search_active layout: the id table maps four views to slots 1 to 4, mapBindings
 * fills an array with those views, and the three-argument constructor casts each slot into a
 * public field before tagging the root. A plain bean value can be stored and read back, but the
 * binding itself never pushes it into the views.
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

/** Binding for layout item_search_active: the views that the code reads, found by id. */
public class ActiveInfoBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 4 must match the indexes the constructor reads; the highest slot plus the root
    // gives the array size 5 used below.
    sViewsWithIds.put(R.id.nameText, 1);
    sViewsWithIds.put(R.id.nameTv, 2);
    sViewsWithIds.put(R.id.q, 3);
    sViewsWithIds.put(R.id.titleText, 4);
  }
  public final android.widget.TextView nameText;
  public final android.widget.TextView nameTv;
  public final android.view.View q;
  public final android.widget.TextView titleText;
  /**
   * Not an observable variable: setVariable rejects every id and executeBindings is empty, so
   * callers must fill the text views themselves after setBean.
   */
  public Object mBean;

  public ActiveInfoBinding(DataBindingComponent bindingComponent, View root) {
    // 5 = four mapped views plus slot 0 for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public ActiveInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast throws ClassCastException if the view with that id in the layout has another type;
    // q is kept as a plain View.
    this.nameText = (android.widget.TextView) bindings[1];
    this.nameTv = (android.widget.TextView) bindings[2];
    this.q = (android.view.View) bindings[3];
    this.titleText = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static ActiveInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActiveInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only to get layout params; attachment is done below when asked, so the
    // row is added once at most.
    View root = inflater.inflate(R.layout.item_search_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActiveInfoBinding bind(View view) {
    return new ActiveInfoBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setBean(Object bean) {
    this.mBean = bean;
  }

  public Object getBean() {
    return mBean;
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
