/*
 * Gives typed access to the model panel: a masks view, a menu frame, a model list layout, an
 * included new-directory layout, an image view, a constraint layout and a switch image.
 * mapBindings fills eight slots in one pass over the tree. The constructor casts seven of them and
 * wraps slot 4 in MineModelNewDirectoryBinding only when that include is present. No layout
 * variables or observed fields exist, so the update hooks are empty.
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

/** Binding for layout mine_model_panel: the views that the code reads, found by id. */
public class MineModelPanelBinding extends ViewDataBinding {
  /**
   * Slot numbers here must match the indexes that the constructor reads; for example,
   * newDirectoryLayout is read from bindings[4] because its id maps to 4.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.masksView, 1);
    sViewsWithIds.put(R.id.menuLayout, 2);
    sViewsWithIds.put(R.id.mineModelLl, 3);
    sViewsWithIds.put(R.id.newDirectoryLayout, 4);
    sViewsWithIds.put(R.id.senContentCl, 5);
    sViewsWithIds.put(R.id.showFl, 6);
    sViewsWithIds.put(R.id.switchIv, 7);
  }
  public final android.view.View masksView;
  public final android.widget.FrameLayout menuLayout;
  public final android.widget.LinearLayout mineModelLl;
  public final unnamed.MineModelNewDirectoryBinding newDirectoryLayout;
  public final androidx.appcompat.widget.AppCompatImageView senContentCl;
  public final androidx.constraintlayout.widget.ConstraintLayout showFl;
  public final androidx.appcompat.widget.AppCompatImageView switchIv;

  public MineModelPanelBinding(DataBindingComponent bindingComponent, View root) {
    // Eight slots: index 0 plus ids 1 through 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public MineModelPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.masksView = (android.view.View) bindings[1];
    this.menuLayout = (android.widget.FrameLayout) bindings[2];
    this.mineModelLl = (android.widget.LinearLayout) bindings[3];
    // An absent include leaves newDirectoryLayout null, so callers must check it before use.
    this.newDirectoryLayout = (bindings[4] != null) ? unnamed.MineModelNewDirectoryBinding.bind((View) bindings[4]) : null;
    // Despite its name, this id must be an AppCompatImageView in the layout, or the cast throws.
    this.senContentCl = (androidx.appcompat.widget.AppCompatImageView) bindings[5];
    this.showFl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
    this.switchIv = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
    setRootTag(root);
  }

  public static MineModelPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MineModelPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent supplies layout params; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mine_model_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MineModelPanelBinding bind(View view) {
    return new MineModelPanelBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables exist, so every id is refused.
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
    // Only schedules the empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
