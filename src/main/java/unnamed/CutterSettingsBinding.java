/*
 * Inflates or wraps the cutter_settings layout and exposes four of its views as fields. A static
 * table gives each view id a slot, mapBindings fills a five-slot array from the view tree, and the
 * constructor casts slots 1 to 4 into the fields, so each id and its slot number must stay paired
 * across the table and the constructor. There are no variables or observed fields, so every
 * binding hook is empty or answers false.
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

/** Binding for layout cutter_settings: the views that the code reads, found by id. */
public class CutterSettingsBinding extends ViewDataBinding {
  /**
   * Maps a view id to its slot in the bindings array; no id is given slot 0, and the constructor
   * never reads it.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.autoLeveling, 1);
    sViewsWithIds.put(R.id.chattering, 2);
    sViewsWithIds.put(R.id.deviceCutterFl, 3);
    sViewsWithIds.put(R.id.submit, 4);
  }
  public final android.view.View autoLeveling;
  public final android.view.View chattering;
  public final android.widget.FrameLayout deviceCutterFl;
  public final android.view.View submit;

  public CutterSettingsBinding(DataBindingComponent bindingComponent, View root) {
    // The 5 is the array length, one more than the highest slot in sViewsWithIds, so adding an id
    // means raising this number as well.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public CutterSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields, which matches onFieldChange always answering false.
    super(bindingComponent, root, 0);
    this.autoLeveling = (android.view.View) bindings[1];
    this.chattering = (android.view.View) bindings[2];
    this.deviceCutterFl = (android.widget.FrameLayout) bindings[3];
    this.submit = (android.view.View) bindings[4];
    // Tags the root with this binding so DataBindingUtil can return the binding for that view
    // later.
    setRootTag(root);
  }

  public static CutterSettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CutterSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so a parent only supplies layout params. When
    // attachToParent is true, parent must be non-null because the view is added by hand on the
    // next line.
    View root = inflater.inflate(R.layout.cutter_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CutterSettingsBinding bind(View view) {
    return new CutterSettingsBinding(DataBindingUtil.getDefaultComponent(), view);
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
