/*
 * Inflates or wraps the activity_crop layout and exposes a gesture crop image view, a crop line
 * view and a top view. The id table gives them slots 1 to 3, and mapBindings fills a four-slot
 * array. The array constructor casts each slot to its field type, so a layout view of another type
 * at that id would fail the cast. The binding holds no data variables and observes nothing.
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

/** Binding for layout activity_crop: the views that the code reads, found by id. */
public class ActivityCropBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cropImageView, 1);
    sViewsWithIds.put(R.id.cropLineView, 2);
    sViewsWithIds.put(R.id.cropTopView, 3);
  }
  public final com.yalantis.ucrop.view.GestureCropImageView cropImageView;
  public final com.rentetia.sdprinter.module.izone.crop.IzoneCropLineView cropLineView;
  public final android.view.View cropTopView;

  public ActivityCropBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: three ids plus slot 0, which goes unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ActivityCropBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The cast assumes the layout declares this exact view class at that id.
    this.cropImageView = (com.yalantis.ucrop.view.GestureCropImageView) bindings[1];
    this.cropLineView = (com.rentetia.sdprinter.module.izone.crop.IzoneCropLineView) bindings[2];
    this.cropTopView = (android.view.View) bindings[3];
    setRootTag(root);
  }

  public static ActivityCropBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCropBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's own root for bind. The later addView runs only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCropBinding bind(View view) {
    return new ActivityCropBinding(DataBindingUtil.getDefaultComponent(), view);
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
