/*
 * Wraps an inflated moon_ball view tree and keeps direct references to its two RecyclerViews and
 * two other views, found once by id when the binding is built. Creation runs from inflate to bind
 * to the two-argument constructor, through mapBindings, and on to the array constructor. The class
 * keeps no variables or observed fields, so every data-binding hook below is a no-op and it serves
 * only as typed view access.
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

/** Binding for layout moon_ball: the views that the code reads, found by id. */
public class MoonBallBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns; the slots run from 1 to
   * 4, so the array needs 5 entries and slot 0 is never read here.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ballList, 1);
    sViewsWithIds.put(R.id.ballList2, 2);
    sViewsWithIds.put(R.id.ballList2Header, 3);
    sViewsWithIds.put(R.id.topBar, 4);
  }
  public final androidx.recyclerview.widget.RecyclerView ballList;
  public final androidx.recyclerview.widget.RecyclerView ballList2;
  public final android.view.View ballList2Header;
  public final android.view.View topBar;

  public MoonBallBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public MoonBallBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ballList = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.ballList2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.ballList2Header = (android.view.View) bindings[3];
    this.topBar = (android.view.View) bindings[4];
    setRootTag(root);
  }

  public static MoonBallBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached and then added by hand, so attachToParent set to true needs a
   * non-null parent; a parent passed with false still lets the inflater use its layout params.
   */
  public static MoonBallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.moon_ball, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoonBallBinding bind(View view) {
    return new MoonBallBinding(DataBindingUtil.getDefaultComponent(), view);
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
