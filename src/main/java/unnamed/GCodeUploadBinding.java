/*
 * Binds the g_code_upload layout and exposes five views from its vip tip area: a close ImageView
 * and an icon ImageView, two TextViews and a plain background View. mapBindings gathers them into
 * a six-slot array by the id table, and the constructor casts slots 1 to 5 in the same order as
 * the table. No variables or observed fields exist, so the binding does no data work after
 * construction.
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

/** Binding for layout g_code_upload: the views that the code reads, found by id. */
public class GCodeUploadBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vipCloseIv, 1);
    sViewsWithIds.put(R.id.vipIconIv, 2);
    sViewsWithIds.put(R.id.vipOpenTv, 3);
    // vipTipBg is typed as a bare View at slot 4, so any widget class in the layout passes the
    // cast; the other slots must match ImageView or TextView, or the constructor throws
    // ClassCastException.
    sViewsWithIds.put(R.id.vipTipBg, 4);
    sViewsWithIds.put(R.id.vipTipTv, 5);
  }
  public final android.widget.ImageView vipCloseIv;
  public final android.widget.ImageView vipIconIv;
  public final android.widget.TextView vipOpenTv;
  public final android.view.View vipTipBg;
  public final android.widget.TextView vipTipTv;

  public GCodeUploadBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public GCodeUploadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.vipCloseIv = (android.widget.ImageView) bindings[1];
    this.vipIconIv = (android.widget.ImageView) bindings[2];
    this.vipOpenTv = (android.widget.TextView) bindings[3];
    this.vipTipBg = (android.view.View) bindings[4];
    this.vipTipTv = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static GCodeUploadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GCodeUploadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is created detached; when attachToParent is true it is added to parent afterwards,
    // so parent may be null only when that flag is false.
    View root = inflater.inflate(R.layout.g_code_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GCodeUploadBinding bind(View view) {
    return new GCodeUploadBinding(DataBindingUtil.getDefaultComponent(), view);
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
