/*
 * Inflates or wraps the m_cs_fragment_profile_info_one layout of the modulecloudslice module and
 * exposes four of its views as fields. The static id map gives each id a slot, mapBindings fills
 * the slots from the view tree, and the three-argument constructor casts them into the fields. The
 * layout has no variables, so the overrides refuse them and report nothing pending.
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

/** Binding for layout m_cs_fragment_profile_info_one (the modulecloudslice mapper binds it, ProfileInfoFragmentBinding casts it to this name): the views that the code reads, found by id. */
public class VisualAngleBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Each id's number is the index the constructor reads, so changing one means changing both.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.countLayer, 1);
    sViewsWithIds.put(R.id.countTv, 2);
    sViewsWithIds.put(R.id.sizeTv, 3);
    sViewsWithIds.put(R.id.sliceTv, 4);
  }
  public final android.view.View countLayer;
  public final android.widget.TextView countTv;
  public final android.widget.TextView sizeTv;
  public final android.widget.TextView sliceTv;

  public VisualAngleBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots, so the highest mapped index, 4, fits.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public VisualAngleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // countLayer is read as a plain View, so any view type may carry that id; the three text
    // fields need a TextView or the cast throws ClassCastException.
    this.countLayer = (android.view.View) bindings[1];
    this.countTv = (android.widget.TextView) bindings[2];
    this.sizeTv = (android.widget.TextView) bindings[3];
    this.sliceTv = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static VisualAngleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VisualAngleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Uses the layout from the modulecloudslice R class, the same class whose ids fill the map.
    View root = inflater.inflate(R.layout.m_cs_fragment_profile_info_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VisualAngleBinding bind(View view) {
    return new VisualAngleBinding(DataBindingUtil.getDefaultComponent(), view);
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
