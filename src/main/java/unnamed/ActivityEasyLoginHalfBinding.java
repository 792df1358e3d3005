/*
 * Inflates or wraps the activity_easy_login_half layout and exposes five views: a close image, two
 * linear layouts and two text views. The id table gives them slots 1 to 5, and mapBindings fills a
 * six-slot array from the view tree. The array constructor casts each slot into its field before
 * tagging the root. The binding carries no data variables and observes no fields, so
 * executeBindings stays empty and hasPendingBindings is always false.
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

/** Binding for layout activity_easy_login_half: the views that the code reads, found by id. */
public class ActivityEasyLoginHalfBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivClose, 1);
    sViewsWithIds.put(R.id.llIconRow, 2);
    sViewsWithIds.put(R.id.llLoginList, 3);
    sViewsWithIds.put(R.id.tvRegister, 4);
    sViewsWithIds.put(R.id.tvTip, 5);
  }
  public final androidx.appcompat.widget.AppCompatImageView ivClose;
  public final android.widget.LinearLayout llIconRow;
  public final android.widget.LinearLayout llLoginList;
  public final androidx.appcompat.widget.AppCompatTextView tvRegister;
  public final android.widget.TextView tvTip;

  public ActivityEasyLoginHalfBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: the five mapped ids plus slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ActivityEasyLoginHalfBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot 1 must hold an AppCompatImageView for this cast to succeed, and the casts below follow
    // the same rule for their own types.
    this.ivClose = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.llIconRow = (android.widget.LinearLayout) bindings[2];
    this.llLoginList = (android.widget.LinearLayout) bindings[3];
    this.tvRegister = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
    this.tvTip = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static ActivityEasyLoginHalfBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityEasyLoginHalfBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root for bind. The view is added to parent only on
    // request, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_easy_login_half, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityEasyLoginHalfBinding bind(View view) {
    return new ActivityEasyLoginHalfBinding(DataBindingUtil.getDefaultComponent(), view);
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
