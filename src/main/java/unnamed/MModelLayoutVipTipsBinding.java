/*
 * Wraps the vip tips strip layout and exposes its close icon, open-action text and tips text as
 * typed references for the caller to wire up. It carries no data: no variable is accepted, the
 * binding pass is empty and no work is ever pending.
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

/** Binding for layout m_model_layout_vip_tips: the views that the code reads, found by id. */
public class MModelLayoutVipTipsBinding extends ViewDataBinding {
  /**
   * Slots 1 to 3 match the constructor's casts in the same order; renumbering one side without the
   * other puts a view in the wrong field or fails a cast.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vipCloseIv, 1);
    sViewsWithIds.put(R.id.vipOpenTv, 2);
    sViewsWithIds.put(R.id.vipTipsTv, 3);
  }
  /**
   * These fields use AppCompat types, so the views at these ids must be those classes or
   * subclasses, or the constructor's cast fails.
   */
  public final androidx.appcompat.widget.AppCompatImageView vipCloseIv;
  public final androidx.appcompat.widget.AppCompatTextView vipOpenTv;
  public final android.widget.TextView vipTipsTv;

  public MModelLayoutVipTipsBinding(DataBindingComponent bindingComponent, View root) {
    // Length 4 covers slot 0 and the three view slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public MModelLayoutVipTipsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.vipCloseIv = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.vipOpenTv = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.vipTipsTv = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static MModelLayoutVipTipsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MModelLayoutVipTipsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent may be null only together with attachToParent false.
    View root = inflater.inflate(R.layout.m_model_layout_vip_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MModelLayoutVipTipsBinding bind(View view) {
    return new MModelLayoutVipTipsBinding(DataBindingUtil.getDefaultComponent(), view);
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
   * Requests a rebind, but executeBindings writes nothing, so the views keep what the caller set.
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
