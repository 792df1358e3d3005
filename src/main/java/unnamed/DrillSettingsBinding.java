/*
 * Inflates the drill settings layout and keeps twelve of its views, found by id, as fields: two
 * edit fields, a progress bar with its container, the oneLayerCheck view with its row, and an
 * image and container for each of three shapes. No variables are declared, so the data-binding
 * hooks have nothing to evaluate.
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

/** Binding for layout drill_settings: the views that the code reads, found by id. */
public class DrillSettingsBinding extends ViewDataBinding {
  /**
   * Slot numbers follow the alphabetical order of the ids, 1 to 12, and the constructor must read
   * the same numbers.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.drillDepthEdit, 1);
    sViewsWithIds.put(R.id.drillProgressBar, 2);
    sViewsWithIds.put(R.id.drillProgressLayout, 3);
    sViewsWithIds.put(R.id.drillRadiusEdit, 4);
    sViewsWithIds.put(R.id.oneLayerCheck, 5);
    sViewsWithIds.put(R.id.oneLayerLayout, 6);
    sViewsWithIds.put(R.id.shapeOvalImage, 7);
    sViewsWithIds.put(R.id.shapeOvalLayout, 8);
    sViewsWithIds.put(R.id.shapeSquareImage, 9);
    sViewsWithIds.put(R.id.shapeSquareLayout, 10);
    sViewsWithIds.put(R.id.shapeTriangleImage, 11);
    sViewsWithIds.put(R.id.shapeTriangleLayout, 12);
  }
  public final android.widget.EditText drillDepthEdit;
  public final android.widget.ProgressBar drillProgressBar;
  public final android.widget.FrameLayout drillProgressLayout;
  public final android.widget.EditText drillRadiusEdit;
  public final android.view.View oneLayerCheck;
  public final android.widget.LinearLayout oneLayerLayout;
  public final android.widget.ImageView shapeOvalImage;
  public final android.widget.FrameLayout shapeOvalLayout;
  public final android.widget.ImageView shapeSquareImage;
  public final android.widget.FrameLayout shapeSquareLayout;
  public final android.widget.ImageView shapeTriangleImage;
  public final android.widget.FrameLayout shapeTriangleLayout;

  public DrillSettingsBinding(DataBindingComponent bindingComponent, View root) {
    // An array of 13 covers indices 0 to 12, so slot 12, shapeTriangleLayout, fits; adding a view
    // means raising this count too.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public DrillSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.drillDepthEdit = (android.widget.EditText) bindings[1];
    this.drillProgressBar = (android.widget.ProgressBar) bindings[2];
    this.drillProgressLayout = (android.widget.FrameLayout) bindings[3];
    this.drillRadiusEdit = (android.widget.EditText) bindings[4];
    // oneLayerCheck is held as a plain View, so callers get only View methods unless they cast it
    // themselves.
    this.oneLayerCheck = (android.view.View) bindings[5];
    this.oneLayerLayout = (android.widget.LinearLayout) bindings[6];
    this.shapeOvalImage = (android.widget.ImageView) bindings[7];
    this.shapeOvalLayout = (android.widget.FrameLayout) bindings[8];
    this.shapeSquareImage = (android.widget.ImageView) bindings[9];
    this.shapeSquareLayout = (android.widget.FrameLayout) bindings[10];
    this.shapeTriangleImage = (android.widget.ImageView) bindings[11];
    this.shapeTriangleLayout = (android.widget.FrameLayout) bindings[12];
    // Stores this binding as a tag on the root, so it can be fetched again from the view.
    setRootTag(root);
  }

  public static DrillSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DrillSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drill_settings, parent, false);
    // The one-argument inflate passes a null parent with false, so it never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrillSettingsBinding bind(View view) {
    return new DrillSettingsBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No layout variables exist, so every id is refused.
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
    // requestRebind schedules executeBindings, which is empty here, so the views keep whatever the
    // code set on them.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
