/*
 * Data binding for a sort-order row. inflate or bind finds nameTv by id, and setName and
 * setSelected store their values, mark the binding dirty and schedule a rebind. executeBindings
 * runs later on the binding pass and writes both values to nameTv. The single mDirty flag, guarded
 * by synchronized(this), is shared between the setters and that pass.
 */
package com.rentetia.modulecomment.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_comment_item_filter, a sort order in the comment list's sort window (CommentShortWindow): its
 * name, drawn selected in the app's colour while it is the chosen order.
 */
public class MCommentItemFilterBinding extends ViewDataBinding {
  /**
   * Maps a view id to its slot in the bindings array; nameTv takes slot 1.
   */
  public static final SparseIntArray sViewsWithIds;
  public final android.widget.TextView nameTv;
  public String mName;
  public boolean mSelected;
  /** Set by the name and selected setters, cleared when the row is drawn. */
  private boolean mDirty = true;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nameTv, 1);
  }

  public MCommentItemFilterBinding(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills an array of two slots, and nameTv lands in slot 1 as sViewsWithIds assigns
    // it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  public MCommentItemFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No observable fields are tracked (count 0), so onFieldChange has nothing to react to.
    super(bindingComponent, root, 0);
    this.nameTv = (android.widget.TextView) bindings[1];
    setRootTag(root);
  }

  public static MCommentItemFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MCommentItemFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand, so bind receives the layout root rather
    // than the parent, while the parent still supplies layout params.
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
    synchronized (this) {
      mDirty = true;
    }
    // The text is not written here; requestRebind schedules executeBindings, so several setter
    // calls in one frame lead to a single pass.
    requestRebind();
  }

  public void setSelected(boolean selected) {
    this.mSelected = selected;
    synchronized (this) {
      mDirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are set through the generic path; values arrive only through the typed setters,
    // so this returns false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared before the fields are read, so a setter called during the pass marks
      // the binding dirty again.
      mDirty = false;
    }
    nameTv.setText(mName);
    nameTv.setSelected(mSelected);
    // A selected row takes colorPrimary from resources; an unselected one gets the fixed opaque
    // colour 0xFF333333.
    nameTv.setTextColor(mSelected ? androidx.core.content.ContextCompat.getColor(getRoot().getContext(), R.color.colorPrimary) : 0xFF333333);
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
      // This is true from construction until the first pass, because mDirty starts out true.
      return mDirty;
    }
  }
}
