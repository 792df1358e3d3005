/*
 * Inflates or wraps the image_frame layout and hands five of its views to callers as typed final
 * fields. The static id table tells mapBindings which array slot each view found in the tree goes
 * to, and the three-argument constructor casts those slots into the fields. Both inflate overloads
 * end in bind, which runs that mapping with the default binding component. The layout has no
 * variables and no observed fields, so the rebinding overrides have nothing to do.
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

/** Binding for layout image_frame: the views that the code reads, found by id. */
public class ImageFrameBinding extends ViewDataBinding {
  /**
   * Keys are view ids and values are slots in the array mapBindings returns; slot 0 gets no id
   * here, so the fields read slots 1 to 5.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.firstRecycler, 1);
    sViewsWithIds.put(R.id.header, 2);
    sViewsWithIds.put(R.id.secondRecycler, 3);
    sViewsWithIds.put(R.id.secondTitle, 4);
    sViewsWithIds.put(R.id.tipText, 5);
  }
  public final androidx.recyclerview.widget.RecyclerView firstRecycler;
  public final android.view.View header;
  public final androidx.recyclerview.widget.RecyclerView secondRecycler;
  public final android.widget.TextView secondTitle;
  public final android.widget.TextView tipText;

  public ImageFrameBinding(DataBindingComponent bindingComponent, View root) {
    // The length 6 is one more than the highest slot; an id that is not found under root leaves
    // its slot, and so its field, null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ImageFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.firstRecycler = (androidx.recyclerview.widget.RecyclerView) bindings[1];
    this.header = (android.view.View) bindings[2];
    this.secondRecycler = (androidx.recyclerview.widget.RecyclerView) bindings[3];
    this.secondTitle = (android.widget.TextView) bindings[4];
    this.tipText = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static ImageFrameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater still takes layout params from a non-null parent, but attaching is done by
    // hand, so attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.image_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageFrameBinding bind(View view) {
    return new ImageFrameBinding(DataBindingUtil.getDefaultComponent(), view);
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
