/*
 * Binds layout empty_state to its four views: a loading image, a message, a progress text and a
 * retry control. The id table puts them in slots 1 to 4, and mapBindings fills a five-slot array
 * with the root in slot 0. The second constructor casts each slot into a final field, which
 * callers read and set directly. No expressions are bound, setVariable refuses all ids and nothing
 * is ever pending, so invalidateAll only requests a rebind that executes nothing.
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

/** Binding for layout empty_state: the views that the code reads, found by id. */
public class EmptyStateBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.loadingImage, 1);
    sViewsWithIds.put(R.id.messageText, 2);
    sViewsWithIds.put(R.id.progressText, 3);
    sViewsWithIds.put(R.id.retryBtn, 4);
  }
  public final android.widget.ImageView loadingImage;
  public final android.widget.TextView messageText;
  public final android.widget.TextView progressText;
  /**
   * Typed as TextView, so the layout's retry control may be a TextView or a subclass such as
   * Button; any other widget fails the cast.
   */
  public final android.widget.TextView retryBtn;

  public EmptyStateBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: the root plus the four id'd views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public EmptyStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.loadingImage = (android.widget.ImageView) bindings[1];
    this.messageText = (android.widget.TextView) bindings[2];
    this.progressText = (android.widget.TextView) bindings[3];
    this.retryBtn = (android.widget.TextView) bindings[4];
    setRootTag(root);
  }

  public static EmptyStateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout's root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyStateBinding bind(View view) {
    return new EmptyStateBinding(DataBindingUtil.getDefaultComponent(), view);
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
