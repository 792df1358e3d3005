/*
 * Holds direct references to six views of the camera_help layout, found once when the binding is
 * made. inflate creates the view tree and passes it to bind, which runs the two-argument
 * constructor. That constructor has mapBindings fill a seven-slot array from the id table, and the
 * three-argument constructor copies slots 1 to 6 into the fields. The layout binds no variables or
 * observables, so the update methods do nothing useful.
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

/** Binding for layout camera_help: the views that the code reads, found by id. */
public class CameraHelpBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The number put with each id is the array slot the constructor reads that view from, so a
    // change here must match the cast there. An id that is absent from the inflated tree leaves
    // its slot, and so its field, null.
    sViewsWithIds.put(R.id.bannerPager, 1);
    sViewsWithIds.put(R.id.btnConfirm, 2);
    sViewsWithIds.put(R.id.btnToggle, 3);
    sViewsWithIds.put(R.id.rootCv, 4);
    sViewsWithIds.put(R.id.rvIcons, 5);
    sViewsWithIds.put(R.id.tvTitle, 6);
  }
  public final com.rentetia.baselibrary.weight.banner.BannerViewPager bannerPager;
  public final android.widget.TextView btnConfirm;
  public final android.widget.TextView btnToggle;
  public final android.view.View rootCv;
  public final androidx.recyclerview.widget.RecyclerView rvIcons;
  public final android.widget.TextView tvTitle;

  public CameraHelpBinding(DataBindingComponent bindingComponent, View root) {
    // The count is 7, one more than the highest slot used, 6. Slot 0 is not read by the
    // constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public CameraHelpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.bannerPager = (com.rentetia.baselibrary.weight.banner.BannerViewPager) bindings[1];
    this.btnConfirm = (android.widget.TextView) bindings[2];
    this.btnToggle = (android.widget.TextView) bindings[3];
    this.rootCv = (android.view.View) bindings[4];
    this.rvIcons = (androidx.recyclerview.widget.RecyclerView) bindings[5];
    this.tvTitle = (android.widget.TextView) bindings[6];
    setRootTag(root);
  }

  public static CameraHelpBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CameraHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CameraHelpBinding bind(View view) {
    return new CameraHelpBinding(DataBindingUtil.getDefaultComponent(), view);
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
