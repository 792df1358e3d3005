/*
 * Binds combination_status and exposes six views by id: two frame layouts, a title and a submit
 * text, a RecyclerView and a LevelingPositionView. mapBindings fills an array at the slots given
 * in sViewsWithIds, and the three-argument constructor casts each slot to its field's type. The
 * binding has no variables, so callers fill these views themselves.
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

/** Binding for layout combination_status: the views that the code reads, found by id. */
public class CombinationStatusBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each id maps to the array slot its view lands in; slots start at 1, and the size passed to
    // mapBindings below is one more than the highest slot.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.levelingLayout, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.submit, 3);
    sViewsWithIds.put(R.id.zCompensateLayout, 4);
    sViewsWithIds.put(R.id.title, 5);
    sViewsWithIds.put(R.id.positionView, 6);
  }
  public final android.widget.FrameLayout levelingLayout;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView submit;
  public final android.widget.FrameLayout zCompensateLayout;
  public final android.widget.TextView title;
  public final unnamed.LevelingPositionView positionView;

  public CombinationStatusBinding(DataBindingComponent bindingComponent, View root) {
    // 7 is the highest slot, 6, plus one; a new id needs a slot above and a bigger size here, or
    // the write into the array runs out of bounds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public CombinationStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast has to match the view type at that slot, or it throws ClassCastException; an id
    // the layout lacks leaves its field null.
    this.levelingLayout = (android.widget.FrameLayout) bindings[1];
    this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.submit = (android.widget.TextView) bindings[3];
    this.zCompensateLayout = (android.widget.FrameLayout) bindings[4];
    this.title = (android.widget.TextView) bindings[5];
    this.positionView = (unnamed.LevelingPositionView) bindings[6];
    setRootTag(root);
  }

  public static CombinationStatusBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CombinationStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the parent's layout params; attaching is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.combination_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CombinationStatusBinding bind(View view) {
    return new CombinationStatusBinding(DataBindingUtil.getDefaultComponent(), view);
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
