/*
 * Binds the dialog_pick3mf_plate layout and exposes four views: a close image, a FrameLayout
 * container, a card view held as a plain View, and a title. mapBindings fills the slots named in
 * the static table, and the constructor casts them into final fields. inflate and bind are the
 * entry points, and no expressions are evaluated.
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

/** Binding for layout dialog_pick3mf_plate: the views that the code reads, found by id. */
public class DialogPick3mfPlateBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The ids take slots 1 to 4 in field order, and the root keeps slot 0.
    sViewsWithIds.put(R.id.closeIv, 1);
    sViewsWithIds.put(R.id.containerLayout, 2);
    sViewsWithIds.put(R.id.m_model_cardview, 3);
    sViewsWithIds.put(R.id.titleTv, 4);
  }
  public final android.widget.ImageView closeIv;
  public final android.widget.FrameLayout containerLayout;
  /**
   * Typed only as View, so callers must cast to reach card-specific methods.
   */
  public final android.view.View mModelCardview;
  public final android.widget.TextView titleTv;

  public DialogPick3mfPlateBinding(DataBindingComponent bindingComponent, View root) {
    // The size 5 is the root plus four id slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public DialogPick3mfPlateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // A view absent from the layout leaves its field null. A view of another type makes the cast
    // throw.
    this.closeIv = (android.widget.ImageView) bindings[1];
    this.containerLayout = (android.widget.FrameLayout) bindings[2];
    this.mModelCardview = (android.view.View) bindings[3];
    this.titleTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static DialogPick3mfPlateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogPick3mfPlateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The explicit attach below needs it
    // to be non-null.
    View root = inflater.inflate(R.layout.dialog_pick3mf_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPick3mfPlateBinding bind(View view) {
    return new DialogPick3mfPlateBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for any id, since no variable exists to receive the value.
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
    // Queues a rebind, which only runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
