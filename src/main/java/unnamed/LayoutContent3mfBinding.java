/*
 * Inflates m_model_layout_content_3mf and exposes two of its views as public fields. The static id
 * map gives each id a slot, and mapBindings fills the slots from the inflated tree. The
 * three-argument constructor then copies slots 1 and 2 into the fields before tagging the root.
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

/** Binding for layout m_model_layout_content_3mf: the views that the code reads, found by id. */
public class LayoutContent3mfBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // These slot numbers must match the indexes read in the constructor; slot 0 is not used by the
    // map.
    sViewsWithIds.put(R.id.printSettingButton, 1);
    sViewsWithIds.put(R.id.printSettingButtonAlt, 2);
  }
  public final android.view.View printSettingButton;
  public final android.view.View printSettingButtonAlt;

  public LayoutContent3mfBinding(DataBindingComponent bindingComponent, View root) {
    // Three slots cover indexes 1 and 2 for the two mapped ids; index 0 is never read here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public LayoutContent3mfBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Both fields are typed as plain View, so any widget at these ids passes the cast.
    this.printSettingButton = (android.view.View) bindings[1];
    this.printSettingButtonAlt = (android.view.View) bindings[2];
    setRootTag(root);
  }

  public static LayoutContent3mfBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutContent3mfBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and attached below only when attachToParent is true, in
    // which case parent must not be null.
    View root = inflater.inflate(R.layout.m_model_layout_content_3mf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutContent3mfBinding bind(View view) {
    return new LayoutContent3mfBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // Only schedules a pass through the empty executeBindings; the two fields are set once, in the
    // constructor.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
