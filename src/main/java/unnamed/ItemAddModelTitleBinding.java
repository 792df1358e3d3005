/*
 * Holds the three views of the m_model_item_add_model_title row, found by id when the layout is
 * inflated or bound, so the calling code can set them directly. It keeps no variables and draws
 * nothing itself: executeBindings is empty and hasPendingBindings always answers false.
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

/** Binding for layout m_model_item_add_model_title: the views that the code reads, found by id. */
public class ItemAddModelTitleBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to a slot in the array that mapBindings fills, and the constructor reads the
    // same slots. A key changed here must change there too.
    sViewsWithIds.put(R.id.modelTitleTv, 1);
    sViewsWithIds.put(R.id.modelTipIv, 2);
    sViewsWithIds.put(R.id.modelNumTv, 3);
  }
  /**
   * The field names differ from the ids: titleView is modelTitleTv, tipIcon is modelTipIv, and
   * idView is modelNumTv.
   */
  public final android.widget.TextView titleView;
  public final android.view.View tipIcon;
  public final android.widget.TextView idView;

  public ItemAddModelTitleBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots, so slot 3, used by modelNumTv, is the highest index that fits.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ItemAddModelTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.titleView = (android.widget.TextView) bindings[1];
    // modelTipIv is cast to plain View, so any view class in the layout passes the cast.
    this.tipIcon = (android.view.View) bindings[2];
    this.idView = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static ItemAddModelTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemAddModelTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_model_item_add_model_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAddModelTitleBinding bind(View view) {
    return new ItemAddModelTitleBinding(DataBindingUtil.getDefaultComponent(), view);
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
