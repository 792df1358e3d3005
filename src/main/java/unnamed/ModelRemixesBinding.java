/*
 * Fills the remixes section from two variables. count is shown as text, and compared against
 * maxShowCount it decides whether View all appears. Each setter stores its value, marks the
 * binding dirty and requests a rebind. executeBindings then clears the flag and writes both views.
 * The four views are taken by slot from the array that mapBindings fills in the constructor.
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

/**
 * Binding for layout model_remixes, the remixes section of the model page (ModelRemixesHelper): the title with the
 * number of remixes (count), and View all while there are more than the section shows (maxShowCount).
 */
public class ModelRemixesBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the two views with ids are listed here; countTv and viewAllTv take slots 3 and 4.
    sViewsWithIds.put(R.id.recyclerView, 1);
    sViewsWithIds.put(R.id.titleView, 2);
  }
  /** The number of remixes and the View all mark (tagged binding_3, binding_4 in the layout). */
  public final android.widget.TextView countTv;
  public final android.widget.TextView viewAllTv;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView titleView;
  public Object mCount;
  public Object mMaxShowCount;
  /** Set by the setters, cleared when the section is drawn. */
  private boolean mDirty = true;

  public ModelRemixesBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots cover indices 0 to 4, and viewAllTv's slot 4 is the highest.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public ModelRemixesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.titleView = (android.widget.TextView) bindings[2];
    this.countTv = (android.widget.TextView) bindings[3];
    this.viewAllTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static ModelRemixesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelRemixesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_remixes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelRemixesBinding bind(View view) {
    return new ModelRemixesBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setCount(Object count) {
    this.mCount = count;
    // The flag is guarded by this object's lock, the same lock that executeBindings and
    // hasPendingBindings take, so a change made while a draw is running still marks the binding
    // dirty.
    synchronized (this) {
      mDirty = true;
    }
    // Schedules executeBindings rather than writing the views at once.
    requestRebind();
  }

  public Object getCount() {
    return mCount;
  }

  public void setMaxShowCount(Object maxShowCount) {
    this.mMaxShowCount = maxShowCount;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getMaxShowCount() {
    return mMaxShowCount;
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
    synchronized (this) {
      // Cleared before the views are written, so a setter that runs during the draw sets it again
      // and brings another pass.
      mDirty = false;
    }
    // Anything but an Integer, null included, counts as 0.
    int count = mCount instanceof Integer ? (Integer) mCount : 0;
    int max = mMaxShowCount instanceof Integer ? (Integer) mMaxShowCount : 0;
    countTv.setText(String.valueOf(count));
    // View all shows only when count exceeds max. With count 12 and max 10 it shows; with 10 and
    // 10 it hides. An unset max counts as 0, so it shows for any count of 1 or more.
    viewAllTv.setVisibility(count > max ? View.VISIBLE : View.GONE);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True from construction until the first draw, and again after each set.
      return mDirty;
    }
  }
}
