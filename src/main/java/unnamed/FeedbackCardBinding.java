/*
 * Gives typed access to the eleven views of the m_aide_item_feedback_card layout. It offers bind
 * but no inflate method, and FeedbackActivityBinding calls bind on the included view it finds for
 * each card. No variables are bound, so whoever holds the card sets its texts, images and
 * visibility through these fields.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.moduleaide.R;

/** Binding for layout m_aide_item_feedback_card (the device and G-code cards of the feedback form): the views that the code reads, found by id. */
public class FeedbackCardBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Eleven ids at slots 1 to 11, so the array from mapBindings has 12 slots; for example
    // R.id.clearIv is put at 11 and read back as bindings[11].
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cardLayout, 1);
    sViewsWithIds.put(R.id.coverIv, 2);
    sViewsWithIds.put(R.id.nameTv, 3);
    sViewsWithIds.put(R.id.idTv, 4);
    sViewsWithIds.put(R.id.deviceTypeTv, 5);
    sViewsWithIds.put(R.id.deviceNameTv, 6);
    sViewsWithIds.put(R.id.itemModelSizeIv, 7);
    sViewsWithIds.put(R.id.itemModelSizeTv, 8);
    sViewsWithIds.put(R.id.itemModelSizeIv2, 9);
    sViewsWithIds.put(R.id.boxNumTv, 10);
    sViewsWithIds.put(R.id.clearIv, 11);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout cardLayout;
  public final androidx.appcompat.widget.AppCompatImageView coverIv;
  public final androidx.appcompat.widget.AppCompatTextView nameTv;
  public final androidx.appcompat.widget.AppCompatTextView idTv;
  public final androidx.appcompat.widget.AppCompatTextView deviceTypeTv;
  public final androidx.appcompat.widget.AppCompatTextView deviceNameTv;
  public final androidx.appcompat.widget.AppCompatImageView itemModelSizeIv;
  public final androidx.appcompat.widget.AppCompatTextView itemModelSizeTv;
  public final androidx.appcompat.widget.AppCompatImageView itemModelSizeIv2;
  public final androidx.appcompat.widget.AppCompatTextView boxNumTv;
  public final androidx.appcompat.widget.AppCompatImageView clearIv;

  public FeedbackCardBinding(DataBindingComponent bindingComponent, View root) {
    // 12 is one more than the highest slot; an id not found in the card's tree leaves its field
    // null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public FeedbackCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: nothing on the card is observed for changes.
    super(bindingComponent, root, 0);
    // Each cast must match the class inflated for that id, or construction throws
    // ClassCastException.
    this.cardLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    this.coverIv = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.nameTv = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
    this.idTv = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
    this.deviceTypeTv = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
    this.deviceNameTv = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    this.itemModelSizeIv = (androidx.appcompat.widget.AppCompatImageView) bindings[7];
    this.itemModelSizeTv = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
    this.itemModelSizeIv2 = (androidx.appcompat.widget.AppCompatImageView) bindings[9];
    this.boxNumTv = (androidx.appcompat.widget.AppCompatTextView) bindings[10];
    this.clearIv = (androidx.appcompat.widget.AppCompatImageView) bindings[11];
    // Tags the card's root so this binding can be found from its view.
    setRootTag(root);
  }

  public static FeedbackCardBinding bind(View view) {
    // Called with a view that was already inflated, such as a card included in the feedback form,
    // using the default binding component.
    return new FeedbackCardBinding(DataBindingUtil.getDefaultComponent(), view);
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

  /**
   * Empty: the card has no bound expressions, so a rebind leaves its views unchanged.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // Only schedules a rebind; nothing is marked dirty.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Never pending, as no dirty state is kept.
    return false;
  }
}
