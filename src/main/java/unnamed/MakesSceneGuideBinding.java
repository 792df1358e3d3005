/*
 * Wraps the root inflated from makes_scene_guide in a binding that exposes no child views. inflate
 * adds the root to a parent if asked, then calls bind, which tags the root so the binding can be
 * found from the view. All binding hooks do nothing, because the layout maps no ids, declares no
 * variables and observes no fields.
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

/** Binding for layout makes_scene_guide: the views that the code reads, found by id. */
public class MakesSceneGuideBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // No ids are mapped, so the array size of 1 below is just the entry count plus one.
    sViewsWithIds = new SparseIntArray();
  }

  public MakesSceneGuideBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public MakesSceneGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Stores this binding as the root's tag for DataBindingUtil.getBinding.
    setRootTag(root);
  }

  public static MakesSceneGuideBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MakesSceneGuideBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.makes_scene_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MakesSceneGuideBinding bind(View view) {
    return new MakesSceneGuideBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // With nothing to bind, there is never a pending rebind to report.
    return false;
  }
}
