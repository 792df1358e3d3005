/*
 * Inflates slice_setting_content and keeps four id-bearing views: a profile header, top and bottom
 * render anchors and a title frame layout. The three anchor and header fields are plain Views, so
 * only titleLayout is typed as a container. No variables are bound and executeBindings is empty;
 * the binding only finds and holds these views for the caller.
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

/** Binding for layout slice_setting_content: the views that the code reads, found by id. */
public class SliceSettingContentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Ids map to slots 1 to 4, so mapBindings is asked for 5 slots and slot 0 is left unread.
    sViewsWithIds.put(R.id.profileHeader, 1);
    sViewsWithIds.put(R.id.renderBottomAnchor, 2);
    sViewsWithIds.put(R.id.renderTopAnchor, 3);
    sViewsWithIds.put(R.id.titleLayout, 4);
  }
  public final android.view.View profileHeader;
  public final android.view.View renderBottomAnchor;
  public final android.view.View renderTopAnchor;
  public final android.widget.FrameLayout titleLayout;

  public SliceSettingContentBinding(DataBindingComponent bindingComponent, View root) {
    // The tree walk runs first, so all four fields are set, or null for an id absent from the
    // layout, before the root is tagged.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  public SliceSettingContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields: no observable is watched, matching the onFieldChange that always returns
    // false.
    super(bindingComponent, root, 0);
    this.profileHeader = (android.view.View) bindings[1];
    this.renderBottomAnchor = (android.view.View) bindings[2];
    this.renderTopAnchor = (android.view.View) bindings[3];
    this.titleLayout = (android.widget.FrameLayout) bindings[4];
    // Tags the root with this binding; binding the same root again overwrites the tag with the
    // newer binding.
    setRootTag(root);
  }

  public static SliceSettingContentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SliceSettingContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root comes back for bind; adding to the parent is done by
    // hand.
    View root = inflater.inflate(R.layout.slice_setting_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SliceSettingContentBinding bind(View view) {
    return new SliceSettingContentBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Refuses every variable id, so nothing can be pushed into these views through setVariable.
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
    // Always reports nothing pending, which matches the empty executeBindings.
    return false;
  }
}
