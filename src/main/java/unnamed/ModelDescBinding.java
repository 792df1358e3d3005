package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout model_desc: the views that the code reads, found by id. */
public class ModelDescBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.inflate, 1);
    sViewsWithIds.put(R.id.moreLayout, 2);
    sViewsWithIds.put(R.id.setContent, 3);
    sViewsWithIds.put(R.id.setExpand, 4);
    sViewsWithIds.put(R.id.webView, 5);
  }
  public final android.view.View inflate;
  public final android.widget.FrameLayout moreLayout;
  public final android.view.View setContent;
  public final android.view.View setExpand;
  public final android.webkit.WebView webView;

  public ModelDescBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ModelDescBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.inflate = (android.view.View) bindings[1];
    this.moreLayout = (android.widget.FrameLayout) bindings[2];
    this.setContent = (android.view.View) bindings[3];
    this.setExpand = (android.view.View) bindings[4];
    this.webView = (android.webkit.WebView) bindings[5];
    setRootTag(root);
  }

  public static ModelDescBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelDescBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelDescBinding bind(View view) {
    return new ModelDescBinding(DataBindingUtil.getDefaultComponent(), view);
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
