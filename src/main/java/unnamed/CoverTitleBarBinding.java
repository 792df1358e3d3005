/*
 * Exposes the preview and send text views of the cover title bar as fields, found by id when the
 * binding is built from an inflated or existing view. The layout carries no variables or observed
 * fields, so setVariable refuses every id and a rebind changes nothing.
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

/** Binding for layout cover_title_bar: the views that the code reads, found by id. */
public class CoverTitleBarBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.previewTv, 1);
    sViewsWithIds.put(R.id.sendTv, 2);
  }
  public final android.widget.TextView previewTv;
  public final android.widget.TextView sendTv;

  public CoverTitleBarBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots for two ids at slots 1 and 2; slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public CoverTitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.previewTv = (android.widget.TextView) bindings[1];
    this.sendTv = (android.widget.TextView) bindings[2];
    // Tagging the root lets a later DataBindingUtil lookup on this view return this binding.
    setRootTag(root);
  }

  public static CoverTitleBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CoverTitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root gets the parent's layout params here; it joins the parent only through the addView
    // below.
    View root = inflater.inflate(R.layout.cover_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoverTitleBarBinding bind(View view) {
    return new CoverTitleBarBinding(DataBindingUtil.getDefaultComponent(), view);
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
