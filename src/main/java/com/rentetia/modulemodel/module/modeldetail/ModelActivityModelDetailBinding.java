package com.rentetia.modulemodel.module.modeldetail;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout model_activity_model_detail: the views that the code reads, found by id. */
public class ModelActivityModelDetailBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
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
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public ModelActivityModelDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.scrollView = (androidx.core.widget.NestedScrollView) bindings[1];
    this.actionLayout = new ActionLayout((View) bindings[2]);
    // The title bar holds a contentLayout too: the page's own is the one in the scroll view.
    this.contentLayout = new ContentLayout(scrollView.findViewById(R.id.contentLayout));
    setRootTag(root);
  }

  public static ModelActivityModelDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModelActivityModelDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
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
    actionLayout.collectTv.setSelected(Boolean.TRUE.equals(isCollect));
  }

  public void setCommentHint(String commentHint) {
    this.mCommentHint = commentHint;
    actionLayout.commentHintTv.setHint(commentHint);
  }

  public void setCommentCount(Integer commentCount) {
    this.mCommentCount = commentCount;
    actionLayout.commentCountTv.setText(String.valueOf(commentCount == null ? 0 : commentCount));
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
