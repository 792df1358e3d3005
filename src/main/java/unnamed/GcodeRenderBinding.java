/*
 * Binds the gcode_render layout and exposes twelve views by id: a ConstraintLayout Group, a
 * VerticalDecimalScaleRulerView, a VerticalSeekBar, five FrameLayouts, two ImageViews and two
 * TextViews. The id table gives each id a slot from 1 to 12, mapBindings collects the views into a
 * 13-slot array, and the constructor casts each slot into its field in table order. The binding
 * sets no variables and observes nothing, so callers drive every view directly through these
 * fields.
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

/** Binding for layout gcode_render: the views that the code reads, found by id. */
public class GcodeRenderBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots follow the alphabetical order of the ids; inserting a new id in the middle means
    // shifting the later slots here and in the constructor together, or the casts land on the
    // wrong views.
    sViewsWithIds.put(R.id.afterRenderGroup, 1);
    sViewsWithIds.put(R.id.layerGuid, 2);
    sViewsWithIds.put(R.id.loadFl, 3);
    sViewsWithIds.put(R.id.playBtn, 4);
    sViewsWithIds.put(R.id.printTv, 5);
    sViewsWithIds.put(R.id.renderContainer, 6);
    sViewsWithIds.put(R.id.renderLayout, 7);
    sViewsWithIds.put(R.id.resetBtn, 8);
    sViewsWithIds.put(R.id.resetIcon, 9);
    sViewsWithIds.put(R.id.seekBar, 10);
    sViewsWithIds.put(R.id.trackLayout, 11);
    sViewsWithIds.put(R.id.valueContainer, 12);
  }
  /**
   * A Group is a ConstraintLayout helper, not a container; setting its visibility changes the
   * views it references in the layout.
   */
  public final androidx.constraintlayout.widget.Group afterRenderGroup;
  public final com.rentetia.baselibrary.weight.VerticalDecimalScaleRulerView layerGuid;
  public final android.widget.FrameLayout loadFl;
  public final android.widget.ImageView playBtn;
  public final android.widget.TextView printTv;
  public final android.widget.FrameLayout renderContainer;
  public final android.widget.FrameLayout renderLayout;
  public final android.widget.TextView resetBtn;
  public final android.widget.ImageView resetIcon;
  public final com.rentetia.modulecloudslice.module.gocde.detail.view.VerticalSeekBar seekBar;
  public final android.widget.FrameLayout trackLayout;
  public final android.widget.FrameLayout valueContainer;

  public GcodeRenderBinding(DataBindingComponent bindingComponent, View root) {
    // 13 is one more than the highest slot, 12, so every mapped index fits.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public GcodeRenderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.afterRenderGroup = (androidx.constraintlayout.widget.Group) bindings[1];
    this.layerGuid = (com.rentetia.baselibrary.weight.VerticalDecimalScaleRulerView) bindings[2];
    this.loadFl = (android.widget.FrameLayout) bindings[3];
    this.playBtn = (android.widget.ImageView) bindings[4];
    this.printTv = (android.widget.TextView) bindings[5];
    this.renderContainer = (android.widget.FrameLayout) bindings[6];
    this.renderLayout = (android.widget.FrameLayout) bindings[7];
    this.resetBtn = (android.widget.TextView) bindings[8];
    this.resetIcon = (android.widget.ImageView) bindings[9];
    // The cast to VerticalSeekBar requires the seekBar id to be that class in XML; a plain SeekBar
    // there throws ClassCastException when binding.
    this.seekBar = (com.rentetia.modulecloudslice.module.gocde.detail.view.VerticalSeekBar) bindings[10];
    this.trackLayout = (android.widget.FrameLayout) bindings[11];
    this.valueContainer = (android.widget.FrameLayout) bindings[12];
    setRootTag(root);
  }

  public static GcodeRenderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GcodeRenderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params during inflation; attachment, when asked for, happens
    // through addView, so the binding is built from the detached root either way.
    View root = inflater.inflate(R.layout.gcode_render, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GcodeRenderBinding bind(View view) {
    return new GcodeRenderBinding(DataBindingUtil.getDefaultComponent(), view);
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
