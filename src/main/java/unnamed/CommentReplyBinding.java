package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout comment_reply: the views that the code reads, found by id. */
public class CommentReplyBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.commentContent, 1);
    sViewsWithIds.put(R.id.commentReplyImageList, 2);
    sViewsWithIds.put(R.id.likeView, 3);
    sViewsWithIds.put(R.id.moreIv, 4);
    sViewsWithIds.put(R.id.translateIv, 5);
    sViewsWithIds.put(R.id.userLayer, 6);
  }
  public final android.widget.TextView commentContent;
  public final androidx.recyclerview.widget.RecyclerView commentReplyImageList;
  public final android.view.View likeView;
  public final android.widget.ImageView moreIv;
  public final android.widget.ImageView translateIv;
  public final android.view.View userLayer;

  public CommentReplyBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public CommentReplyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.commentContent = (android.widget.TextView) bindings[1];
    this.commentReplyImageList = (androidx.recyclerview.widget.RecyclerView) bindings[2];
    this.likeView = (android.view.View) bindings[3];
    this.moreIv = (android.widget.ImageView) bindings[4];
    this.translateIv = (android.widget.ImageView) bindings[5];
    this.userLayer = (android.view.View) bindings[6];
    setRootTag(root);
  }

  public static CommentReplyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CommentReplyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CommentReplyBinding bind(View view) {
    return new CommentReplyBinding(DataBindingUtil.getDefaultComponent(), view);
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
