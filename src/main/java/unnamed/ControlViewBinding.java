/*
 * Gives typed fields for the nine views of the video control layout, looked up once when the
 * binding is built. inflate passes the root to bind, bind uses the default component, and the
 * constructors first map the views into an array by the id table and then cast each slot into its
 * field. The layout has no variables or observed fields, so the rebind hooks do nothing.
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

/** Binding for layout control_view: the views that the code reads, found by id. */
public class ControlViewBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.currentTimeTv, 1);
    sViewsWithIds.put(R.id.fullScreenView, 2);
    sViewsWithIds.put(R.id.playIcon, 3);
    sViewsWithIds.put(R.id.playLayout, 4);
    sViewsWithIds.put(R.id.seekBar, 5);
    sViewsWithIds.put(R.id.totalTimeTv, 6);
    sViewsWithIds.put(R.id.vDevCvFullscreen, 7);
    sViewsWithIds.put(R.id.vDevFlControllBg, 8);
    sViewsWithIds.put(R.id.portraitToolsLayout, 9);
  }
  public final android.widget.TextView currentTimeTv;
  public final android.view.View fullScreenView;
  public final android.widget.ImageView playIcon;
  public final android.widget.FrameLayout playLayout;
  public final android.widget.SeekBar seekBar;
  public final android.widget.TextView totalTimeTv;
  public final android.view.View vDevCvFullscreen;
  public final android.view.View vDevFlControllBg;
  public final android.view.View portraitToolsLayout;

  public ControlViewBinding(DataBindingComponent bindingComponent, View root) {
    // Ten slots: the nine ids use slots 1 to 9, and slot 0 is not read.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public ControlViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: nothing is observed, so onFieldChange returns false.
    super(bindingComponent, root, 0);
    this.currentTimeTv = (android.widget.TextView) bindings[1];
    this.fullScreenView = (android.view.View) bindings[2];
    this.playIcon = (android.widget.ImageView) bindings[3];
    this.playLayout = (android.widget.FrameLayout) bindings[4];
    this.seekBar = (android.widget.SeekBar) bindings[5];
    this.totalTimeTv = (android.widget.TextView) bindings[6];
    this.vDevCvFullscreen = (android.view.View) bindings[7];
    this.vDevFlControllBg = (android.view.View) bindings[8];
    this.portraitToolsLayout = (android.view.View) bindings[9];
    // Tags the root so DataBindingUtil can find this binding from the view again.
    setRootTag(root);
  }

  public static ControlViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ControlViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only lends its layout params; the view joins the parent
    // by hand below, and only when asked.
    View root = inflater.inflate(R.layout.control_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ControlViewBinding bind(View view) {
    return new ControlViewBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so no id is accepted.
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
    // The rebind this requests runs the empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
