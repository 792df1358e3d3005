/*
 * Binds the model detail layout: three views are found by id into slots 1 to 3, and the bar and
 * the scrolled content are wrapped in holder classes that look up their children by id. The three
 * typed setters store a value, mark the binding dirty and ask for a rebind. executeBindings then
 * clears the flag and draws the collect state, the hint and the count onto the bottom bar.
 * setVariable takes no variable, so these values can only be set through the typed setters.
 */
package com.rentetia.modulemodel.module.modeldetail;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout model_activity_model_detail: the views that the code reads, found by id. The bottom bar shows
 * whether the model is collected (Collect / Collected), the comment input's hint and the comment count.
 */
public class ModelActivityModelDetailBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    // Maps each view id to its slot in the array from mapBindings; slot 0 is given to no id here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.scrollView, 1);
    sViewsWithIds.put(R.id.actionLayout, 2);
    sViewsWithIds.put(R.id.contentLayout, 3);
  }
  public final androidx.core.widget.NestedScrollView scrollView;
  public final ActionLayout actionLayout;
  public final ContentLayout contentLayout;
  public Boolean mIsCollect;
  public String mCommentHint;
  public Integer mCommentCount;
  /** Set by the setters, cleared when the bar is drawn. */
  private boolean mDirty = true;

  /** The bottom bar: comment hint and count, collect and share. */
  public static final class ActionLayout {
    public final View root;
    public final android.widget.TextView commentHintTv;
    public final android.widget.TextView commentCountTv;
    public final android.widget.TextView collectTv;
    public final android.widget.TextView shareButton;

    ActionLayout(View root) {
      this.root = root;
      this.commentHintTv = root.findViewById(R.id.commentHintTv);
      this.commentCountTv = root.findViewById(R.id.commentCountTv);
      this.collectTv = root.findViewById(R.id.collectTv);
      this.shareButton = root.findViewById(R.id.shareButton);
    }
  }

  /** The scrolled page: the model name, the comment area and the remixes. */
  public static final class ContentLayout {
    public final View root;
    public final android.widget.TextView modelNameTv;
    public final android.widget.FrameLayout commentView;
    public final android.widget.FrameLayout modelRemixesFl;

    ContentLayout(View root) {
      this.root = root;
      this.modelNameTv = root.findViewById(R.id.modelNameTv);
      this.commentView = root.findViewById(R.id.commentView);
      this.modelRemixesFl = root.findViewById(R.id.modelRemixesFl);
    }
  }

  public ModelActivityModelDetailBinding(DataBindingComponent bindingComponent, View root) {
    // The size 4 is one more than the highest slot, so slots 1 to 3 fit.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ModelActivityModelDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable fields are tracked, so onFieldChange has nothing to react to.
    super(bindingComponent, root, 0);
    this.scrollView = (androidx.core.widget.NestedScrollView) bindings[1];
    // Slot 2 is the view with the actionLayout id, found by mapBindings.
    this.actionLayout = new ActionLayout((View) bindings[2]);
    // The title bar holds a contentLayout too: the page's own is the one in the scroll view.
    this.contentLayout = new ContentLayout(scrollView.findViewById(R.id.contentLayout));
    setRootTag(root);
  }

  public static ModelActivityModelDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelActivityModelDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root is returned; attaching is done by hand below.
    View root = inflater.inflate(R.layout.model_activity_model_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModelActivityModelDetailBinding bind(View view) {
    return new ModelActivityModelDetailBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setIsCollect(Boolean isCollect) {
    this.mIsCollect = isCollect;
    // Only the dirty flag is written under the lock; the value itself is stored before it.
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public void setCommentHint(String commentHint) {
    this.mCommentHint = commentHint;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  public void setCommentCount(Integer commentCount) {
    this.mCommentCount = commentCount;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Returns false for every id, so no variable can be set through this generic path.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before drawing, so a setter called while drawing marks the binding
      // dirty again.
      mDirty = false;
    }
    android.content.Context context = getRoot().getContext();
    // A null collect state is treated as not collected.
    boolean collected = Boolean.TRUE.equals(mIsCollect);
    actionLayout.collectTv.setSelected(collected);
    actionLayout.collectTv.setText(collected ? R.string.ui_text_collected : R.string.text_collect);
    // A null hint falls back to the default prompt string.
    actionLayout.commentHintTv.setHint(mCommentHint != null ? mCommentHint : context.getString(R.string.tip_say_something));
    // A null count shows "0", and 12 shows "12".
    actionLayout.commentCountTv.setText(String.valueOf(mCommentCount == null ? 0 : mCommentCount));
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirty;
    }
  }
}
