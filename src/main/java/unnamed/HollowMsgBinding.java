/*
 * Binds the hollow_msg layout by looking up five views by id and keeping them in final fields: a
 * failure tip, a model list and three text views. Page code drives these views directly. There are
 * no variables and no observable fields, so the rebinding methods have no effect. Obtain an
 * instance through inflate or bind.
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

/** Binding for layout hollow_msg: the views that the code reads, found by id. */
public class HollowMsgBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Id-to-slot map for mapBindings. Slot 0 belongs to the root, so the five views take slots 1
    // to 5.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.failTipView, 1);
    sViewsWithIds.put(R.id.modelListRv, 2);
    sViewsWithIds.put(R.id.progressTv, 3);
    sViewsWithIds.put(R.id.retryTv, 4);
    sViewsWithIds.put(R.id.statusTv, 5);
  }
  public final android.view.View failTipView;
  public final androidx.recyclerview.widget.RecyclerView modelListRv;
  public final android.widget.TextView progressTv;
  public final android.widget.TextView retryTv;
  public final android.widget.TextView statusTv;

  public HollowMsgBinding(DataBindingComponent bindingComponent, View root) {
    // 6 is the five mapped slots plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public HollowMsgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // failTipView is typed as a plain View, so any view class with that id casts without error.
    // The other fields throw ClassCastException if the view has another type, and a missing id
    // leaves the field null.
    this.failTipView = (android.view.View) bindings[1];
    this.modelListRv = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.progressTv = (android.widget.TextView) bindings[3];
    this.retryTv = (android.widget.TextView) bindings[4];
    this.statusTv = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static HollowMsgBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HollowMsgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand below, so a null parent is valid only without attaching.
    View root = inflater.inflate(R.layout.hollow_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HollowMsgBinding bind(View view) {
    return new HollowMsgBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // There are no layout variables, so false is returned for every id.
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
