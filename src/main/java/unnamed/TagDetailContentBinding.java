/*
 * Makes the header background, top spacer, heat value, post count and tag name views of the
 * tag_detail_content layout available as fields. The id table in the static block decides which
 * slot of the mapBindings array each view lands in. The field constructor reads slots 1 to 5 in
 * that same order, so the table and the casts must be kept in step when a view is added or
 * removed.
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

/** Binding for layout tag_detail_content: the views that the code reads, found by id. */
public class TagDetailContentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivHeaderBg, 1);
    sViewsWithIds.put(R.id.topSpace, 2);
    sViewsWithIds.put(R.id.tvHeatValue, 3);
    sViewsWithIds.put(R.id.tvPostCount, 4);
    sViewsWithIds.put(R.id.tvTagName, 5);
  }
  public final android.widget.ImageView ivHeaderBg;
  public final android.view.View topSpace;
  public final android.widget.TextView tvHeatValue;
  public final android.widget.TextView tvPostCount;
  public final android.widget.TextView tvTagName;

  public TagDetailContentBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots, one past the highest index 5 in the table.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public TagDetailContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivHeaderBg = (android.widget.ImageView) bindings[1];
    // The spacer is typed as a plain View, so any view class under that id passes the cast.
    this.topSpace = (android.view.View) bindings[2];
    this.tvHeatValue = (android.widget.TextView) bindings[3];
    this.tvPostCount = (android.widget.TextView) bindings[4];
    this.tvTagName = (android.widget.TextView) bindings[5];
    setRootTag(root);
  }

  public static TagDetailContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TagDetailContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_detail_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TagDetailContentBinding bind(View view) {
    return new TagDetailContentBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so changes are never reported and this answers false.
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // Schedules a rebind, which ends in the empty executeBindings, so nothing on screen changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
