package com.rentetia.modulecomment.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/** Binding for layout m_comment_item_filter: the views that the code reads, found by id. */
public class MCommentItemFilterBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  public String mName;
  public boolean mSelected;
  static {
    sViewsWithIds = new SparseIntArray();
  }

  public MCommentItemFilterBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
  }

  public MCommentItemFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    setRootTag(root);
  }

  public static MCommentItemFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MCommentItemFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_comment_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MCommentItemFilterBinding bind(View view) {
    return new MCommentItemFilterBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  public void setName(String name) {
    this.mName = name;
  }

  public void setSelected(boolean selected) {
    this.mSelected = selected;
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
