/*
 * Wraps an inflated model_desc layout that holds a FrameLayout and a ThreeMFModelDescWebView, and
 * pushes description content into the web view. setContent stores the content and runs
 * executeBindings at once, which hands the content and the expand state to
 * ThreeMFModelDescWebView.loadHtml. setExpand only stores its value, so a new expand value takes
 * effect on the next setContent.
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

/** Binding for layout model_desc: the views that the code reads, found by id. */
public class ModelDescBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.moreLayout, 1);
    sViewsWithIds.put(R.id.webView, 2);
  }
  public final android.widget.FrameLayout moreLayout;
  public final com.rentetia.sdprinter.flutter.ThreeMFModelDescWebView webView;
  /**
   * Typed as Object; executeBindings uses it only when it is a String and passes null otherwise.
   */
  public Object mContent;
  /**
   * Passed on only when it is a Boolean; any other value, including null, reaches loadHtml as
   * null.
   */
  public Object mExpand;

  public ModelDescBinding(DataBindingComponent bindingComponent, View root) {
    // Slots 1 and 2 are filled, so 3 sizes the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ModelDescBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.moreLayout = (android.widget.FrameLayout) bindings[1];
    // The layout must use a ThreeMFModelDescWebView here, or the cast throws.
    this.webView = (com.rentetia.sdprinter.flutter.ThreeMFModelDescWebView) bindings[2];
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

  public void setContent(Object content) {
    this.mContent = content;
    // Called directly rather than through requestRebind, so loading happens on the calling thread
    // right away; set expand first if it should go with this content.
    executeBindings();
  }

  public Object getContent() {
    return mContent;
  }

  public void setExpand(Object expand) {
    // Only stored; the web view sees it the next time setContent runs.
    this.mExpand = expand;
  }

  public Object getExpand() {
    return mExpand;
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
    // The layout binds webView's content through ThreeMFModelDescWebView.loadHtml. Only a new content
    // reloads it: loading reports the expand state back, and that must not load the page again.
    com.rentetia.sdprinter.flutter.ThreeMFModelDescWebView.loadHtml(webView,
        mContent instanceof String ? (String) mContent : null,
        mExpand instanceof Boolean ? (Boolean) mExpand : null);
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
