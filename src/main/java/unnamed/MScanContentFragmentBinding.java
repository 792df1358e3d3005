/*
 * Supplies the view references of ScanContentFragmentBinding for layout m_scan_content_fragment.
 * It finds eight child views by id, plus the root, and passes them up to the parent constructor.
 * inflate and bind end with the root tagged by this object. Nothing is bound from data, so the
 * rebind hooks are empty.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/** Binding for layout m_scan_content_fragment: the views of ScanContentFragmentBinding, found by id. */
public class MScanContentFragmentBinding extends ScanContentFragmentBinding {
  /**
   * Each id gets a fixed slot from 1 to 8 in the array that mapBindings fills. Slot 0 holds the
   * root, so nine slots are requested.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.hintText, 1);
    sViewsWithIds.put(R.id.torchImage, 2);
    sViewsWithIds.put(R.id.resultText, 3);
    sViewsWithIds.put(R.id.guidelineStart, 4);
    sViewsWithIds.put(R.id.guidelineEnd, 5);
    sViewsWithIds.put(R.id.statusText, 6);
    sViewsWithIds.put(R.id.previewSurface, 7);
    sViewsWithIds.put(R.id.viewfinder, 8);
  }

  public MScanContentFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public MScanContentFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent constructor's parameter order, not slot order. Slot 0, the root
    // ConstraintLayout, goes fourth, after hintText, torchImage and resultText. Each cast fails
    // with ClassCastException if the layout gives that id a different view type.
    super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatTextView) bindings[1],
        (android.widget.ImageView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[3],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
        (androidx.constraintlayout.widget.Guideline) bindings[4], (androidx.constraintlayout.widget.Guideline) bindings[5],
        (androidx.appcompat.widget.AppCompatTextView) bindings[6], (android.view.SurfaceView) bindings[7],
        (com.rentetia.zxing.ViewfinderView) bindings[8]);
    setRootTag(root);
  }

  public static MScanContentFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MScanContentFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_scan_content_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MScanContentFragmentBinding bind(View view) {
    return new MScanContentFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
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
