/*
 * Gives the crop screen typed fields for its gesture crop view, its line overlay and its size
 * label, pulled from the inflated layout by id. The inflate methods pass the root to bind, bind
 * uses the default component, and the constructors map and then cast the views. No variables or
 * observed fields exist, so the rebind hooks do nothing.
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

/** Binding for layout crop_layout: the views that the code reads, found by id. */
public class CropLayoutBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cropImage, 1);
    sViewsWithIds.put(R.id.cropLine, 2);
    sViewsWithIds.put(R.id.sizeText, 3);
  }
  public final com.yalantis.ucrop.view.GestureCropImageView cropImage;
  public final com.rentetia.sdpriter.view.PenCropLineView cropLine;
  public final android.widget.TextView sizeText;

  public CropLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: the three ids use slots 1 to 3, and slot 0 goes unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public CropLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, so onFieldChange has nothing to react to and returns false.
    super(bindingComponent, root, 0);
    this.cropImage = (com.yalantis.ucrop.view.GestureCropImageView) bindings[1];
    this.cropLine = (com.rentetia.sdpriter.view.PenCropLineView) bindings[2];
    this.sizeText = (android.widget.TextView) bindings[3];
    setRootTag(root);
  }

  public static CropLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CropLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand below, and only when asked, so the parent just lends its layout
    // params here.
    View root = inflater.inflate(R.layout.crop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CropLayoutBinding bind(View view) {
    return new CropLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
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
