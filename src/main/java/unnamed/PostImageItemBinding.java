/*
 * Binds post_image_item to its image view and its GIF marker and takes no variables. The static
 * table puts gifTagIv in slot 1 and imageIv in slot 2. mapBindings collects the views under the
 * root into a three-slot array, and the constructor casts each slot into its field.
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

/** Binding for layout post_image_item: the views that the code reads, found by id. */
public class PostImageItemBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots start at 1 because the array of size 3 keeps slot 0 for the root. Any new id needs an
    // index below that array size.
    sViewsWithIds.put(R.id.gifTagIv, 1);
    sViewsWithIds.put(R.id.imageIv, 2);
  }
  public final android.widget.ImageView gifTagIv;
  /**
   * The layout's imageIv view must be a QMUIRadiusImageView2 for the cast in the constructor to
   * succeed.
   */
  public final com.qmuiteam.qmui.widget.QMUIRadiusImageView2 imageIv;

  public PostImageItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public PostImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.gifTagIv = (android.widget.ImageView) bindings[1];
    // A view of any other class throws here when the binding is made. A missing id leaves the
    // field null.
    this.imageIv = (com.qmuiteam.qmui.widget.QMUIRadiusImageView2) bindings[2];
    setRootTag(root);
  }

  public static PostImageItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PostImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the parent is only used for its layout params.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.post_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PostImageItemBinding bind(View view) {
    return new PostImageItemBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable is declared for this binding, so every id is refused.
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
    // This only queues the empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
