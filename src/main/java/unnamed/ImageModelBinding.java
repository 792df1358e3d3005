/*
 * Inflates or wraps the image_model layout and exposes eighteen of its views as typed final
 * fields: image buttons, text labels, containers, a constraint Group and a CameraFocusView. The
 * static table maps each id to an array slot, mapBindings walks the tree under root and fills
 * those slots, and the three-argument constructor casts slot by slot into the fields. Both inflate
 * overloads and bind create a new binding and run the mapping each time they are called. The
 * layout has no variables or observed fields, so the binding overrides return false or do nothing.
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

/** Binding for layout image_model: the views that the code reads, found by id. */
public class ImageModelBinding extends ViewDataBinding {
  /**
   * Eighteen ids map to slots 1 to 18 in order; slot 0 is not assigned to any field.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.backImage, 1);
    sViewsWithIds.put(R.id.cameraView, 2);
    sViewsWithIds.put(R.id.clearImage, 3);
    sViewsWithIds.put(R.id.closeVipImage, 4);
    sViewsWithIds.put(R.id.countText, 5);
    sViewsWithIds.put(R.id.debugText, 6);
    sViewsWithIds.put(R.id.funContainer, 7);
    sViewsWithIds.put(R.id.gearText, 8);
    sViewsWithIds.put(R.id.manualGroup, 9);
    sViewsWithIds.put(R.id.manualModeText, 10);
    sViewsWithIds.put(R.id.nextImage, 11);
    sViewsWithIds.put(R.id.playModeText, 12);
    sViewsWithIds.put(R.id.previewSwitchImage, 13);
    sViewsWithIds.put(R.id.shutterImage, 14);
    sViewsWithIds.put(R.id.statusBarView, 15);
    sViewsWithIds.put(R.id.tipImage, 16);
    sViewsWithIds.put(R.id.vipOpenText, 17);
    sViewsWithIds.put(R.id.vipTipLayout, 18);
  }
  public final android.widget.ImageView backImage;
  public final com.rentetia.imagemodel.CameraFocusView cameraView;
  public final android.widget.ImageView clearImage;
  public final android.widget.ImageView closeVipImage;
  public final android.widget.TextView countText;
  public final android.widget.TextView debugText;
  public final android.widget.FrameLayout funContainer;
  public final android.widget.TextView gearText;
  /**
   * A ConstraintLayout Group is a helper rather than a drawn view: setting its visibility changes
   * every view it references together.
   */
  public final androidx.constraintlayout.widget.Group manualGroup;
  public final android.widget.TextView manualModeText;
  public final android.widget.ImageView nextImage;
  public final android.widget.TextView playModeText;
  public final android.widget.ImageView previewSwitchImage;
  public final android.widget.ImageView shutterImage;
  public final android.view.View statusBarView;
  public final android.widget.ImageView tipImage;
  public final android.widget.TextView vipOpenText;
  public final android.widget.FrameLayout vipTipLayout;

  public ImageModelBinding(DataBindingComponent bindingComponent, View root) {
    // Length 19 is the highest slot plus one; any id not found under root leaves its slot, and so
    // its field, null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
  }

  public ImageModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The zero passed up is the count of observed local fields, which matches onFieldChange always
    // returning false.
    super(bindingComponent, root, 0);
    this.backImage = (android.widget.ImageView) bindings[1];
    // The view under R.id.cameraView must be a CameraFocusView, or this cast throws
    // ClassCastException.
    this.cameraView = (com.rentetia.imagemodel.CameraFocusView) bindings[2];
    this.clearImage = (android.widget.ImageView) bindings[3];
    this.closeVipImage = (android.widget.ImageView) bindings[4];
    this.countText = (android.widget.TextView) bindings[5];
    this.debugText = (android.widget.TextView) bindings[6];
    this.funContainer = (android.widget.FrameLayout) bindings[7];
    this.gearText = (android.widget.TextView) bindings[8];
    this.manualGroup = (androidx.constraintlayout.widget.Group) bindings[9];
    this.manualModeText = (android.widget.TextView) bindings[10];
    this.nextImage = (android.widget.ImageView) bindings[11];
    this.playModeText = (android.widget.TextView) bindings[12];
    this.previewSwitchImage = (android.widget.ImageView) bindings[13];
    this.shutterImage = (android.widget.ImageView) bindings[14];
    this.statusBarView = (android.view.View) bindings[15];
    this.tipImage = (android.widget.ImageView) bindings[16];
    this.vipOpenText = (android.widget.TextView) bindings[17];
    this.vipTipLayout = (android.widget.FrameLayout) bindings[18];
    // Tags root with this binding, so the binding can later be found from its root view.
    setRootTag(root);
  }

  public static ImageModelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageModelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params, and addView attaches afterwards; with
    // attachToParent true, a null parent throws there.
    View root = inflater.inflate(R.layout.image_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageModelBinding bind(View view) {
    return new ImageModelBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared in the layout, so every id is refused.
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
    // Schedules a rebind, but executeBindings is empty, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
