/*
 * Binds the gcode_file_params layout and exposes six views: three FrameLayouts for background,
 * close and a panel, a CommonLoadingView, and two TextViews for a name and a size. The id table
 * assigns slots 1 to 6 in alphabetical id order, mapBindings fills a seven-slot array from it, and
 * the constructor casts each slot into its field. Slot 0 is never copied to a field. The binding
 * holds no variables, so nothing in it updates the views; callers set them through the fields.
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

/** Binding for layout gcode_file_params: the views that the code reads, found by id. */
public class GcodeFileParamsBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The resource id is snake_case while the field is backgroundLayout; the table keys on R.id
    // values, not on field names.
    sViewsWithIds.put(R.id.background_layout, 1);
    sViewsWithIds.put(R.id.closeLayout, 2);
    sViewsWithIds.put(R.id.loadingView, 3);
    sViewsWithIds.put(R.id.nameText, 4);
    sViewsWithIds.put(R.id.panelContainer, 5);
    sViewsWithIds.put(R.id.sizeText, 6);
  }
  public final android.widget.FrameLayout backgroundLayout;
  public final android.widget.FrameLayout closeLayout;
  public final com.rentetia.baselibrary.weight.CommonLoadingView loadingView;
  public final android.widget.TextView nameText;
  public final android.widget.FrameLayout panelContainer;
  public final android.widget.TextView sizeText;

  public GcodeFileParamsBinding(DataBindingComponent bindingComponent, View root) {
    // Seven is the array size: slots 0 to 6, with the six mapped views in 1 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public GcodeFileParamsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.backgroundLayout = (android.widget.FrameLayout) bindings[1];
    this.closeLayout = (android.widget.FrameLayout) bindings[2];
    this.loadingView = (com.rentetia.baselibrary.weight.CommonLoadingView) bindings[3];
    this.nameText = (android.widget.TextView) bindings[4];
    this.panelContainer = (android.widget.FrameLayout) bindings[5];
    this.sizeText = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static GcodeFileParamsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GcodeFileParamsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // A null parent from the one-argument inflate means the root gets no layout params from XML
    // until it is added somewhere.
    View root = inflater.inflate(R.layout.gcode_file_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GcodeFileParamsBinding bind(View view) {
    return new GcodeFileParamsBinding(DataBindingUtil.getDefaultComponent(), view);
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
