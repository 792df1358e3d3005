/*
 * Gives code typed access to nine views of the izone_header layout: two ImageViews, six TextViews
 * and one plain View. The id map assigns each view a slot, mapBindings fills an array from the
 * inflated tree, and the constructor casts each slot into a public final field. The binding has no
 * variables and runs no bindings, so the fields are only handles for code that fills the views
 * directly.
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

/** Binding for layout izone_header (the user home page header): the views that the code reads, found by id. */
public class IzoneHeaderBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.avatarIv, 1);
    sViewsWithIds.put(R.id.bgIv, 2);
    sViewsWithIds.put(R.id.fansNumTv, 3);
    sViewsWithIds.put(R.id.followBtn, 4);
    sViewsWithIds.put(R.id.followNumTv, 5);
    sViewsWithIds.put(R.id.introTv, 6);
    sViewsWithIds.put(R.id.likeNumTv, 7);
    sViewsWithIds.put(R.id.nameTv, 8);
    sViewsWithIds.put(R.id.statusBarView, 9);
  }
  public final android.widget.ImageView avatarIv;
  public final android.widget.ImageView bgIv;
  public final android.widget.TextView fansNumTv;
  public final android.widget.TextView followBtn;
  public final android.widget.TextView followNumTv;
  public final android.widget.TextView introTv;
  public final android.widget.TextView likeNumTv;
  public final android.widget.TextView nameTv;
  public final android.view.View statusBarView;

  public IzoneHeaderBinding(DataBindingComponent bindingComponent, View root) {
    // There are ten slots because the highest index in the map is 9. For example, R.id.followNumTv
    // maps to 5, so the view with that id lands in bindings[5] and becomes followNumTv.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public IzoneHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must match the view class in the layout, or construction throws
    // ClassCastException. For instance, followBtn must be a TextView or a subclass such as Button.
    this.avatarIv = (android.widget.ImageView) bindings[1];
    this.bgIv = (android.widget.ImageView) bindings[2];
    this.fansNumTv = (android.widget.TextView) bindings[3];
    this.followBtn = (android.widget.TextView) bindings[4];
    this.followNumTv = (android.widget.TextView) bindings[5];
    this.introTv = (android.widget.TextView) bindings[6];
    this.likeNumTv = (android.widget.TextView) bindings[7];
    this.nameTv = (android.widget.TextView) bindings[8];
    this.statusBarView = (android.view.View) bindings[9];
    setRootTag(root);
  }

  public static IzoneHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IzoneHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.izone_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IzoneHeaderBinding bind(View view) {
    return new IzoneHeaderBinding(DataBindingUtil.getDefaultComponent(), view);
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
