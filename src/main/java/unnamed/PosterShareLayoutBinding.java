/*
 * Wraps an inflated poster_share_layout view tree and exposes four of its views as fields: the
 * title and body text, the content picture and a nested binding for the QR code block. Inflating,
 * binding and both constructors follow one path: mapBindings scans the root once, the found views
 * are cast into the final fields, and the root is tagged with this binding. The layout declares no
 * variables or observed fields, so the data-binding hooks below accept nothing and never schedule
 * work.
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

/** Binding for layout poster_share_layout: the views that the code reads, found by id. */
public class PosterShareLayoutBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array; no id is given slot 0, so the fields read
   * only slots 1 to 4.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.qrCodeLayout, 1);
    sViewsWithIds.put(R.id.tvTitle, 2);
    sViewsWithIds.put(R.id.tvContext, 3);
    sViewsWithIds.put(R.id.ivContent, 4);
  }
  public final com.rentetia.baselibrary.weight.CRRadiusImageView ivContent;
  public final android.widget.TextView tvContext;
  public final android.widget.TextView tvTitle;
  public final unnamed.PosterShareBottomViewBinding qrCodeLayout;

  public PosterShareLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // The array size 5 covers slot 0 plus the four ids above, so tvTitle, for example, lands in
    // bindings[2].
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public PosterShareLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivContent = (com.rentetia.baselibrary.weight.CRRadiusImageView) bindings[4];
    this.tvContext = (android.widget.TextView) bindings[3];
    this.tvTitle = (android.widget.TextView) bindings[2];
    // The root of the included block is wrapped in its own binding; if no view with that id was
    // found, the field is null instead.
    this.qrCodeLayout = (bindings[1] != null) ? unnamed.PosterShareBottomViewBinding.bind((View) bindings[1]) : null;
    // Storing this binding in the root's tag lets it be looked up again from the view.
    setRootTag(root);
  }

  public static PosterShareLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PosterShareLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.poster_share_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PosterShareLayoutBinding bind(View view) {
    return new PosterShareLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
