/*
 * Gives typed access to eleven views of layout m_group_post_detail_info_bottom, looked up once
 * when the binding is built. Callers get an instance from inflate or bind. The two-argument
 * constructor walks the view tree with mapBindings, and the three-argument constructor casts each
 * array slot into its field and tags the root. No variables are declared and nothing is observed,
 * so the binding hooks do no work and the view fields are the whole of its use.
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

/** Binding for layout m_group_post_detail_info_bottom: the views that the code reads, found by id. */
public class GroupPostDetailInfoBottomBinding extends ViewDataBinding {
  /**
   * Maps each view id to its slot in the bindings array. Slots run from 1 to 11, so the array
   * built for them needs at least 12 entries.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.collectActionFl, 1);
    sViewsWithIds.put(R.id.collectCountTv, 2);
    sViewsWithIds.put(R.id.collectIv, 3);
    sViewsWithIds.put(R.id.commentActionFl, 4);
    sViewsWithIds.put(R.id.commentCountTv, 5);
    sViewsWithIds.put(R.id.likeCountTv, 6);
    sViewsWithIds.put(R.id.likeLayout, 7);
    sViewsWithIds.put(R.id.likeView, 8);
    sViewsWithIds.put(R.id.replyHintTv, 9);
    sViewsWithIds.put(R.id.replyLayout, 10);
    sViewsWithIds.put(R.id.rewardAnchor, 11);
  }
  public final android.widget.FrameLayout collectActionFl;
  public final androidx.appcompat.widget.AppCompatTextView collectCountTv;
  public final android.widget.ImageView collectIv;
  public final android.widget.FrameLayout commentActionFl;
  public final androidx.appcompat.widget.AppCompatTextView commentCountTv;
  public final androidx.appcompat.widget.AppCompatTextView likeCountTv;
  public final android.widget.FrameLayout likeLayout;
  public final com.rentetia.baselibrary.weight.SVGLikeView likeView;
  public final android.widget.TextView replyHintTv;
  public final android.widget.FrameLayout replyLayout;
  public final android.view.View rewardAnchor;

  /**
   * 12 is the array size, one more than the highest slot (11). Slot 0 is not read by any field
   * below.
   */
  public GroupPostDetailInfoBottomBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public GroupPostDetailInfoBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable is tracked, which matches onFieldChange always
    // returning false.
    super(bindingComponent, root, 0);
    // Each cast must match the view type found under that id, or a ClassCastException is thrown
    // here. A slot that no view filled stays null, and so does its field.
    this.collectActionFl = (android.widget.FrameLayout) bindings[1];
    this.collectCountTv = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.collectIv = (android.widget.ImageView) bindings[3];
    this.commentActionFl = (android.widget.FrameLayout) bindings[4];
    this.commentCountTv = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
    this.likeCountTv = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
    this.likeLayout = (android.widget.FrameLayout) bindings[7];
    this.likeView = (com.rentetia.baselibrary.weight.SVGLikeView) bindings[8];
    this.replyHintTv = (android.widget.TextView) bindings[9];
    this.replyLayout = (android.widget.FrameLayout) bindings[10];
    this.rewardAnchor = (android.view.View) bindings[11];
    // Stores this binding as the root's tag, so DataBindingUtil.getBinding(root) can return it
    // later.
    setRootTag(root);
  }

  public static GroupPostDetailInfoBottomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupPostDetailInfoBottomBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's layout params size the
    // root. Attaching happens by hand below, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.m_group_post_detail_info_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupPostDetailInfoBottomBinding bind(View view) {
    return new GroupPostDetailInfoBottomBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variable id is accepted; every call returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Empty because there is no variable or expression to write into the views.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
    // Schedules a rebind, but since executeBindings does nothing, the request changes no view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
