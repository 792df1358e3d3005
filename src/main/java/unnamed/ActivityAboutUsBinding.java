/*
 * Binds the activity_about_us layout: six ids are mapped to slots 1 to 6, mapBindings gathers
 * those views, and the three-argument constructor casts each into a typed public field, two group
 * list views among them, before tagging the root. The binding has no variables or observed fields,
 * so the screen fills the version text, lists and logo through these fields itself.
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

/** Binding for layout activity_about_us: the views that the code reads, found by id. */
public class ActivityAboutUsBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 6 set the array indexes the constructor reads; the id text_icp lands in slot 5
    // and is exposed as the field textIcp.
    sViewsWithIds.put(R.id.aboutUsLogoIv, 1);
    sViewsWithIds.put(R.id.debugTouchView, 2);
    sViewsWithIds.put(R.id.groupListView, 3);
    sViewsWithIds.put(R.id.moreGroupListView, 4);
    sViewsWithIds.put(R.id.text_icp, 5);
    sViewsWithIds.put(R.id.versionTv, 6);
  }
  public final android.widget.ImageView aboutUsLogoIv;
  public final com.rentetia.moduleaide.module.debug.DebugTouchShowView debugTouchView;
  public final com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView groupListView;
  public final com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView moreGroupListView;
  public final android.widget.TextView textIcp;
  public final android.widget.TextView versionTv;

  public ActivityAboutUsBinding(DataBindingComponent bindingComponent, View root) {
    // 7 = six mapped views plus slot 0 for the root; adding an id needs this count raised as well.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public ActivityAboutUsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.aboutUsLogoIv = (android.widget.ImageView) bindings[1];
    // debugTouchView is cast to the module's own view type, so the layout must declare that exact
    // class for this id.
    this.debugTouchView = (com.rentetia.moduleaide.module.debug.DebugTouchShowView) bindings[2];
    this.groupListView = (com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView) bindings[3];
    this.moreGroupListView = (com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView) bindings[4];
    // A mismatch between a layout view's type and its cast here throws ClassCastException at bind
    // time.
    this.textIcp = (android.widget.TextView) bindings[5];
    this.versionTv = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static ActivityAboutUsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAboutUsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; attaching is left to the next step when
    // requested.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAboutUsBinding bind(View view) {
    return new ActivityAboutUsBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable ids are accepted, so any call reports it was not handled.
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
