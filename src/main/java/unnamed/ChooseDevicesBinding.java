/*
 * Binds m_cs_layout_render_operations using modulecloudslice resources. A static id table tells
 * mapBindings which slot each view goes in, and the three-argument constructor casts every slot
 * into a typed final field. The inflate and bind helpers reach that constructor through the
 * two-argument one.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.modulecloudslice.R;

/** Binding for layout m_cs_layout_render_operations (the modulecloudslice mapper binds it, ProfileInfoFragmentBinding casts it to this name): the views that the code reads, found by id. */
public class ChooseDevicesBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array. Slot 0 holds the root, so the six ids
   * take slots 1 to 6.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.arrowIv, 1);
    sViewsWithIds.put(R.id.expandTv, 2);
    sViewsWithIds.put(R.id.operationLayout, 3);
    sViewsWithIds.put(R.id.operationRv, 4);
    sViewsWithIds.put(R.id.switchLiner, 5);
    sViewsWithIds.put(R.id.toggleLayout, 6);
  }
  /**
   * The fields are final and filled from the mapped slots. A view the layout lacks leaves its
   * field null.
   */
  public final android.widget.ImageView arrowIv;
  public final android.widget.TextView expandTv;
  public final android.widget.FrameLayout operationLayout;
  public final androidx.recyclerview.widget.RecyclerView operationRv;
  public final androidx.appcompat.widget.SwitchCompat switchLiner;
  public final android.widget.FrameLayout toggleLayout;

  public ChooseDevicesBinding(DataBindingComponent bindingComponent, View root) {
    // The slot count 7 is the six ids plus the root; an id mapped to 7 or higher would not fit in
    // the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ChooseDevicesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast reads the slot that the table gives its id; arrowIv, for example, is put at 1 and
    // read from 1. A view whose class does not match its cast throws ClassCastException at bind
    // time.
    this.arrowIv = (android.widget.ImageView) bindings[1];
    this.expandTv = (android.widget.TextView) bindings[2];
    this.operationLayout = (android.widget.FrameLayout) bindings[3];
    this.operationRv = (androidx.recyclerview.widget.RecyclerView) bindings[4];
    this.switchLiner = (androidx.appcompat.widget.SwitchCompat) bindings[5];
    this.toggleLayout = (android.widget.FrameLayout) bindings[6];
    setRootTag(root);
  }

  public static ChooseDevicesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation. When attachToParent is true it must be
   * non-null for addView.
   */
  public static ChooseDevicesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_layout_render_operations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChooseDevicesBinding bind(View view) {
    return new ChooseDevicesBinding(DataBindingUtil.getDefaultComponent(), view);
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

  /**
   * Only schedules a rebind; with no variables and an empty executeBindings, hasPendingBindings
   * stays false.
   */
  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
