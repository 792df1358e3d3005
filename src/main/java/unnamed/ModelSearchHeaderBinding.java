/*
 * Shows the picture a search was made with, loading it into pictureIv with Glide. setData stores
 * the value, marks the binding dirty and requests a rebind. executeBindings then clears the flag
 * and, only for a PictureInfoBean, loads its local Uri, or its local path when the Uri is null.
 * Any other value, null included, leaves the image as it was.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.iofile.model.bean.PictureInfoBean;
import com.rentetia.sdprinter.R;

/** Binding for layout model_search_header, the head of the model results of a search by picture (ModelSearchResultFragment): the searched picture (data). */
public class ModelSearchHeaderBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the image view has an id; it takes slot 1 of the two-slot array the constructor asks
    // for.
    sViewsWithIds.put(R.id.pictureIv, 1);
  }
  public final android.widget.ImageView pictureIv;
  public Object mData;
  /** Set by the data setter, cleared when the header is drawn. */
  private boolean mDirty = true;

  public ModelSearchHeaderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public ModelSearchHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.pictureIv = (android.widget.ImageView) bindings[1];
    setRootTag(root);
  }

  public static ModelSearchHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelSearchHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_search_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelSearchHeaderBinding bind(View view) {
    return new ModelSearchHeaderBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Takes Object, but only a PictureInfoBean draws anything.
   */
  public void setData(Object data) {
    this.mData = data;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public Object getData() {
    return mData;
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
    synchronized (this) {
      // Cleared before loading, so a setData that runs during the load marks a fresh pass.
      mDirty = false;
    }
    if (mData instanceof PictureInfoBean) {
      PictureInfoBean picture = (PictureInfoBean) mData;
      // The Uri wins when both are set; if both are null, null is passed to load.
      Object source = picture.getLocalUri() != null ? picture.getLocalUri() : picture.getLocalPath();
      // Glide loads the picture asynchronously, tied to the image view, so the picture may appear
      // after this method returns.
      com.bumptech.glide.Glide.with(pictureIv).load(source).into(pictureIv);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    // Requests a redraw even when mData is unchanged; a value that is not a picture still runs
    // executeBindings but draws nothing.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
