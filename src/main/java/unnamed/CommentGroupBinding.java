package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout comment_group: the views that the code reads, found by id. */
public class CommentGroupBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.boostLabelIv, 1);
    sViewsWithIds.put(R.id.boostLabelLy, 2);
    sViewsWithIds.put(R.id.boostLabelTv, 3);
    sViewsWithIds.put(R.id.commentContent, 4);
    sViewsWithIds.put(R.id.commentImageList, 5);
    sViewsWithIds.put(R.id.likeView, 6);
    sViewsWithIds.put(R.id.moreIv, 7);
    sViewsWithIds.put(R.id.translateIv, 8);
    sViewsWithIds.put(R.id.userLayer, 9);
    sViewsWithIds.put(R.id.view3mfLayout, 10);
  }
  public final android.widget.ImageView boostLabelIv;
  public final android.view.View boostLabelLy;
  public final android.widget.TextView boostLabelTv;
  public final android.widget.TextView commentContent;
  public final androidx.recyclerview.widget.RecyclerView commentImageList;
  public final android.view.View likeView;
  public final android.widget.ImageView moreIv;
  public final android.widget.ImageView translateIv;
  public final android.view.View userLayer;
  public final android.widget.FrameLayout view3mfLayout;

  public CommentGroupBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  public CommentGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.boostLabelIv = (android.widget.ImageView) bindings[1];
    this.boostLabelLy = (android.view.View) bindings[2];
    this.boostLabelTv = (android.widget.TextView) bindings[3];
    this.commentContent = (android.widget.TextView) bindings[4];
    this.commentImageList = (androidx.recyclerview.widget.RecyclerView) bindings[5];
    this.likeView = (android.view.View) bindings[6];
    this.moreIv = (android.widget.ImageView) bindings[7];
    this.translateIv = (android.widget.ImageView) bindings[8];
    this.userLayer = (android.view.View) bindings[9];
    this.view3mfLayout = (android.widget.FrameLayout) bindings[10];
    setRootTag(root);
  }

  public static CommentGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommentGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommentGroupBinding bind(View view) {
    return new CommentGroupBinding(DataBindingUtil.getDefaultComponent(), view);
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
