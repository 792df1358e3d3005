/*
 * View binding for a model card with no bound variables. It maps the card's views by id into the
 * base class and keeps the dirty-flag bookkeeping, so executeBindings has nothing to push and only
 * clears the flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentetia.modulemodel.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import androidx.databinding.DataBindingComponent;

public class ModelCardBinding extends ModelCardBindingBase {

  public static final IncludedLayouts sIncludes = null;
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.modelItemLayout, 1);
    sViewsWithIds.put(R.id.modelThumbnailIv, 2);
    sViewsWithIds.put(R.id.modelThumbnailCoverUp, 3);
    sViewsWithIds.put(R.id.lockIv, 4);
    sViewsWithIds.put(R.id.menuIv, 5);
    sViewsWithIds.put(R.id.modelNameTv, 6);
    sViewsWithIds.put(R.id.icon, 7);
    sViewsWithIds.put(R.id.draftProgressSvg, 8);
    sViewsWithIds.put(R.id.categoryIv, 9);
    sViewsWithIds.put(R.id.modelCategoryNameTv, 10);
  }

  public final CardView rootCard;
  public long mDirtyFlags = -1L;

  public ModelCardBinding(DataBindingComponent bindingComponent, View root) {
    // There are 11 slots: the root card at index 0 and the ten id-mapped views at 1 to 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  public ModelCardBinding(DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The 0 is the observed local field count, so no field is registered here.
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[9],
        (ImageView) bindings[8],
        (FrameLayout) bindings[7],
        (AppCompatImageView) bindings[4],
        (AppCompatImageView) bindings[5],
        (AppCompatTextView) bindings[10],
        (ConstraintLayout) bindings[1],
        (AppCompatTextView) bindings[6],
        (View) bindings[3],
        (QMUIRadiusImageView2) bindings[2]);
    this.rootCard = (CardView) bindings[0];
    // Clears the root's view tag left over from mapping.
    this.rootCard.setTag(null);
    setRootTag(root);
    // Sets the flags to 1, replacing the initial -1, and requests the first pass.
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // There are no expressions to evaluate, so a pass only marks the binding clean.
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // The binding is pending only between invalidateAll and the next executeBindings.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object var) {
    // Stores nothing and reports success for any variable id.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, no change notice makes the binding dirty.
    return false;
  }
}
