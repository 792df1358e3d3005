/*
 * Gives typed access to the render_size_tip layout: a confirm button and a content text. Inflation
 * goes through bind, which maps both ids into slots 1 and 2 of the bindings array and copies them
 * into final fields, with the root in slot 0. There are no variables or observed fields, so the
 * hooks never bind anything.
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

/** Binding for layout render_size_tip: the views that the code reads, found by id. */
public class RenderSizeTipBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // The slot numbers here must line up with the array indexes read in the three-argument
    // constructor, and the size of 3 passed to mapBindings must stay one more than the highest
    // slot.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.confirmBtn, 1);
    sViewsWithIds.put(R.id.contentText, 2);
  }
  public final androidx.appcompat.widget.AppCompatTextView confirmBtn;
  public final android.widget.TextView contentText;

  public RenderSizeTipBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public RenderSizeTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The confirm view must be an AppCompatTextView in the layout or the cast throws; a missing id
    // gives a null field.
    this.confirmBtn = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
    this.contentText = (android.widget.TextView) bindings[2];
    setRootTag(root);
  }

  public static RenderSizeTipBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RenderSizeTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after bind setup has its layout params; a true
    // attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.render_size_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RenderSizeTipBinding bind(View view) {
    return new RenderSizeTipBinding(DataBindingUtil.getDefaultComponent(), view);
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
