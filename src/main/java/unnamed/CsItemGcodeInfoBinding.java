/*
 * Inflates m_cs_item_gcode_info and exposes nineteen of its views as public final fields for other
 * code to fill in: seven ImageViews, ten TextViews and two plain Views. The static id map gives
 * each view id a slot from 1 to 19. The two-argument constructor has mapBindings fill a 20-slot
 * array from the view tree, and the three-argument constructor casts each slot into its field. No
 * variables or observed fields exist, so the data-binding hooks do nothing, and all content is set
 * through the fields.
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

/** Binding for layout m_cs_item_gcode_info: the views that the code reads, found by id. */
public class CsItemGcodeInfoBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers must match the indexes the constructor reads. For example, R.id.gcodeCountTv
    // maps to 4, so the view with that id lands in bindings[4] and becomes gcodeCountTv. Changing
    // a number here without changing the read below puts a view in the wrong field or throws
    // ClassCastException.
    sViewsWithIds.put(R.id.gCodeRetryIv, 1);
    sViewsWithIds.put(R.id.gCodeRetryTv, 2);
    sViewsWithIds.put(R.id.gcodeCountLayout, 3);
    sViewsWithIds.put(R.id.gcodeCountTv, 4);
    sViewsWithIds.put(R.id.generatedByTv, 5);
    sViewsWithIds.put(R.id.incompleteLayer, 6);
    sViewsWithIds.put(R.id.itemDeviceTypeIv, 7);
    sViewsWithIds.put(R.id.itemGCodeCoverIv, 8);
    sViewsWithIds.put(R.id.itemGCodeCustomTabTv, 9);
    sViewsWithIds.put(R.id.itemGCodeDevicesNameTv, 10);
    sViewsWithIds.put(R.id.itemGCodeMaterialCustomTv, 11);
    sViewsWithIds.put(R.id.itemGCodeMaterialIv, 12);
    sViewsWithIds.put(R.id.itemGCodeMaterialTv, 13);
    sViewsWithIds.put(R.id.itemGCodeMoreIv, 14);
    sViewsWithIds.put(R.id.itemGCodeNameTv, 15);
    sViewsWithIds.put(R.id.itemGCodeTimeIv, 16);
    sViewsWithIds.put(R.id.itemGCodeTimeTv, 17);
    sViewsWithIds.put(R.id.itemModelSizeIv, 18);
    sViewsWithIds.put(R.id.itemModelSizeTv, 19);
  }
  public final android.widget.ImageView gCodeRetryIv;
  public final android.widget.TextView gCodeRetryTv;
  public final android.view.View gcodeCountLayout;
  public final android.widget.TextView gcodeCountTv;
  public final android.widget.TextView generatedByTv;
  public final android.view.View incompleteLayer;
  public final android.widget.ImageView itemDeviceTypeIv;
  public final android.widget.ImageView itemGCodeCoverIv;
  public final android.widget.TextView itemGCodeCustomTabTv;
  public final android.widget.TextView itemGCodeDevicesNameTv;
  public final android.widget.TextView itemGCodeMaterialCustomTv;
  public final android.widget.ImageView itemGCodeMaterialIv;
  public final android.widget.TextView itemGCodeMaterialTv;
  public final android.widget.ImageView itemGCodeMoreIv;
  public final android.widget.TextView itemGCodeNameTv;
  public final android.widget.ImageView itemGCodeTimeIv;
  public final android.widget.TextView itemGCodeTimeTv;
  public final android.widget.ImageView itemModelSizeIv;
  public final android.widget.TextView itemModelSizeTv;

  public CsItemGcodeInfoBinding(DataBindingComponent bindingComponent, View root) {
    // 20 is one more than the highest slot, 19, so every mapped index fits; the constructor never
    // reads slot 0. If the layout lacks one of the mapped ids, its slot and field stay null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
  }

  public CsItemGcodeInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast assumes the widget type the layout declares. If the view with id gCodeRetryIv were
    // not an ImageView, this line would throw ClassCastException during binding.
    this.gCodeRetryIv = (android.widget.ImageView) bindings[1];
    this.gCodeRetryTv = (android.widget.TextView) bindings[2];
    this.gcodeCountLayout = (android.view.View) bindings[3];
    this.gcodeCountTv = (android.widget.TextView) bindings[4];
    this.generatedByTv = (android.widget.TextView) bindings[5];
    this.incompleteLayer = (android.view.View) bindings[6];
    this.itemDeviceTypeIv = (android.widget.ImageView) bindings[7];
    this.itemGCodeCoverIv = (android.widget.ImageView) bindings[8];
    this.itemGCodeCustomTabTv = (android.widget.TextView) bindings[9];
    this.itemGCodeDevicesNameTv = (android.widget.TextView) bindings[10];
    this.itemGCodeMaterialCustomTv = (android.widget.TextView) bindings[11];
    this.itemGCodeMaterialIv = (android.widget.ImageView) bindings[12];
    this.itemGCodeMaterialTv = (android.widget.TextView) bindings[13];
    this.itemGCodeMoreIv = (android.widget.ImageView) bindings[14];
    this.itemGCodeNameTv = (android.widget.TextView) bindings[15];
    this.itemGCodeTimeIv = (android.widget.ImageView) bindings[16];
    this.itemGCodeTimeTv = (android.widget.TextView) bindings[17];
    this.itemModelSizeIv = (android.widget.ImageView) bindings[18];
    this.itemModelSizeTv = (android.widget.TextView) bindings[19];
    // Tags the root with this binding so DataBindingUtil.getBinding on a reused row view finds the
    // existing fields.
    setRootTag(root);
  }

  public static CsItemGcodeInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CsItemGcodeInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_cs_item_gcode_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsItemGcodeInfoBinding bind(View view) {
    // bind does no inflation; it expects a view already inflated from m_cs_item_gcode_info, or the
    // id lookups come back null.
    return new CsItemGcodeInfoBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // There are no layout variables, so every id is refused with false.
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
    // Nothing is ever marked dirty, so no rebind is ever pending, and executeBindings has nothing
    // to apply.
    return false;
  }
}
