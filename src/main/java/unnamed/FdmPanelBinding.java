/*
 * Gives typed access to the 28 views of the fdm_panel layout, a panel of print parameter readouts
 * and the layouts that group them. The static map numbers each id from 1 to 28; the constructor
 * lets mapBindings fill a 29-slot array from the inflated tree and copies each slot into its field
 * with a cast. Nothing is bound or observed, so the fields are the whole interface and callers set
 * texts and visibility themselves.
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

/** Binding for layout fdm_panel: the views that the code reads, found by id. */
public class FdmPanelBinding extends ViewDataBinding {
  /**
   * Slot numbers here must match the indexes read in the constructor; for example
   * R.id.wallThicknessTv is put at 27 and read back as bindings[27].
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.adhesionTypeTv, 1);
    sViewsWithIds.put(R.id.bedTempTv, 2);
    sViewsWithIds.put(R.id.deviceNameTv, 3);
    sViewsWithIds.put(R.id.hiddenZSeamTv, 4);
    sViewsWithIds.put(R.id.infillDensityTv, 5);
    sViewsWithIds.put(R.id.infillPatternTv, 6);
    sViewsWithIds.put(R.id.ironingTv, 7);
    sViewsWithIds.put(R.id.layerHeightTv, 8);
    sViewsWithIds.put(R.id.lineWidthTv, 9);
    sViewsWithIds.put(R.id.magicVaseTv, 10);
    sViewsWithIds.put(R.id.materialNameTv, 11);
    sViewsWithIds.put(R.id.paramListLayout, 12);
    sViewsWithIds.put(R.id.printTempTv, 13);
    sViewsWithIds.put(R.id.retractionAmountTv, 14);
    sViewsWithIds.put(R.id.retractionDetailLayout, 15);
    sViewsWithIds.put(R.id.retractionEnableTv, 16);
    sViewsWithIds.put(R.id.retractionSpeedTv, 17);
    sViewsWithIds.put(R.id.supportAngleTv, 18);
    sViewsWithIds.put(R.id.supportDetailLayout, 19);
    sViewsWithIds.put(R.id.supportEnableTv, 20);
    sViewsWithIds.put(R.id.supportInfillRateTv, 21);
    sViewsWithIds.put(R.id.supportPatternTv, 22);
    sViewsWithIds.put(R.id.supportPlacementTv, 23);
    sViewsWithIds.put(R.id.supportStructureLayout, 24);
    sViewsWithIds.put(R.id.supportStructureTv, 25);
    sViewsWithIds.put(R.id.tbThicknessTv, 26);
    sViewsWithIds.put(R.id.wallThicknessTv, 27);
    // magicVaseLayout comes last, at 28, after the alphabetical run, and so sets the array size of
    // 29.
    sViewsWithIds.put(R.id.magicVaseLayout, 28);
  }
  public final android.widget.TextView adhesionTypeTv;
  public final android.widget.TextView bedTempTv;
  public final android.widget.TextView deviceNameTv;
  public final android.widget.TextView hiddenZSeamTv;
  public final android.widget.TextView infillDensityTv;
  public final android.widget.TextView infillPatternTv;
  public final android.widget.TextView ironingTv;
  public final android.widget.TextView layerHeightTv;
  public final android.widget.TextView lineWidthTv;
  public final android.widget.TextView magicVaseTv;
  public final android.widget.TextView materialNameTv;
  public final android.widget.LinearLayout paramListLayout;
  public final android.widget.TextView printTempTv;
  public final android.widget.TextView retractionAmountTv;
  public final android.widget.FrameLayout retractionDetailLayout;
  public final android.widget.TextView retractionEnableTv;
  public final android.widget.TextView retractionSpeedTv;
  public final android.widget.TextView supportAngleTv;
  public final android.widget.FrameLayout supportDetailLayout;
  public final android.widget.TextView supportEnableTv;
  public final android.widget.TextView supportInfillRateTv;
  public final android.widget.TextView supportPatternTv;
  public final android.widget.TextView supportPlacementTv;
  public final android.widget.FrameLayout supportStructureLayout;
  public final android.widget.TextView supportStructureTv;
  public final android.widget.TextView tbThicknessTv;
  public final android.widget.TextView wallThicknessTv;
  /**
   * Declared as a plain View, so any view class may carry this id in the layout without failing
   * the cast.
   */
  public final android.view.View magicVaseLayout;

  public FdmPanelBinding(DataBindingComponent bindingComponent, View root) {
    // 29 is one more than the highest slot, 28, so slots 1 to 28 all fit and slot 0 is left
    // unused.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
  }

  public FdmPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: no observable is tracked, matching the onFieldChange that always returns
    // false.
    super(bindingComponent, root, 0);
    // Every cast must match the view class inflated for its id, or construction throws
    // ClassCastException.
    this.adhesionTypeTv = (android.widget.TextView) bindings[1];
    this.bedTempTv = (android.widget.TextView) bindings[2];
    this.deviceNameTv = (android.widget.TextView) bindings[3];
    this.hiddenZSeamTv = (android.widget.TextView) bindings[4];
    this.infillDensityTv = (android.widget.TextView) bindings[5];
    this.infillPatternTv = (android.widget.TextView) bindings[6];
    this.ironingTv = (android.widget.TextView) bindings[7];
    this.layerHeightTv = (android.widget.TextView) bindings[8];
    this.lineWidthTv = (android.widget.TextView) bindings[9];
    this.magicVaseTv = (android.widget.TextView) bindings[10];
    this.materialNameTv = (android.widget.TextView) bindings[11];
    // The one LinearLayout; changing this view's class in the layout means changing its type and
    // cast here too.
    this.paramListLayout = (android.widget.LinearLayout) bindings[12];
    this.printTempTv = (android.widget.TextView) bindings[13];
    this.retractionAmountTv = (android.widget.TextView) bindings[14];
    // This one and supportDetailLayout and supportStructureLayout are read as FrameLayouts.
    this.retractionDetailLayout = (android.widget.FrameLayout) bindings[15];
    this.retractionEnableTv = (android.widget.TextView) bindings[16];
    this.retractionSpeedTv = (android.widget.TextView) bindings[17];
    this.supportAngleTv = (android.widget.TextView) bindings[18];
    this.supportDetailLayout = (android.widget.FrameLayout) bindings[19];
    this.supportEnableTv = (android.widget.TextView) bindings[20];
    this.supportInfillRateTv = (android.widget.TextView) bindings[21];
    this.supportPatternTv = (android.widget.TextView) bindings[22];
    this.supportPlacementTv = (android.widget.TextView) bindings[23];
    this.supportStructureLayout = (android.widget.FrameLayout) bindings[24];
    this.supportStructureTv = (android.widget.TextView) bindings[25];
    this.tbThicknessTv = (android.widget.TextView) bindings[26];
    this.wallThicknessTv = (android.widget.TextView) bindings[27];
    this.magicVaseLayout = (android.view.View) bindings[28];
    // Tags the root so DataBindingUtil can find this binding from the view later.
    setRootTag(root);
  }

  public static FdmPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FdmPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout parameters; attachToParent true adds the root
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fdm_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FdmPanelBinding bind(View view) {
    // Uses the default binding component set on DataBindingUtil.
    return new FdmPanelBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Empty: the views hold no bound expressions, so a rebind changes nothing.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // Still schedules a rebind, which then runs the empty executeBindings.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Never pending, as no dirty state is kept.
    return false;
  }
}
