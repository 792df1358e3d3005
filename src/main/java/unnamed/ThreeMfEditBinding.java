package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout three_mf_edit: the views that the code reads, found by id. */
public class ThreeMfEditBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.includeCover, 1);
    sViewsWithIds.put(R.id.includeActions, 2);
    sViewsWithIds.put(R.id.includeClear, 3);
    sViewsWithIds.put(R.id.printSettingName, 4);
    sViewsWithIds.put(R.id.printSettingSize, 5);
  }
  public final android.view.View includeCover;
  public final android.view.View includeActions;
  public final android.view.View includeClear;
  public final android.widget.TextView printSettingName;
  public final android.widget.TextView printSettingSize;

  public ThreeMfEditBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public ThreeMfEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.includeCover = (android.view.View) bindings[1];
    this.includeActions = (android.view.View) bindings[2];
    this.includeClear = (android.view.View) bindings[3];
    this.printSettingName = (android.widget.TextView) bindings[4];
    this.printSettingSize = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static ThreeMfEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ThreeMfEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.three_mf_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeMfEditBinding bind(View view) {
    return new ThreeMfEditBinding(DataBindingUtil.getDefaultComponent(), view);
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
