/*
 * Binds layout m_group_activity_circle_send_post into the shape of CircleSendPostBinding. The
 * static table maps twelve view ids to slots 1 through 12. mapBindings walks the inflated tree and
 * fills a 13-slot array from that table, and the second constructor hands the views to the
 * superclass in its fixed argument order. inflate and bind both end in that constructor chain,
 * which finishes by tagging the root with the binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.baselibrary.weight.dray.ImageDrayRecycleView;
import com.rentetia.m.group.module.publish.PostBundleView;
import com.rentetia.modulecomment.weight.CursorEditTextView;
import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_group_activity_circle_send_post (the post editor, /group/feed): the views of
 * {@link CircleSendPostBinding} that the page reads, found by id; the layout holds no others, so their
 * fields stay null.
 */
public class GroupActivityCircleSendPostBinding extends CircleSendPostBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slot numbers are indexes into the bindings array read by the second constructor, so
    // etContent fills bindings[1], which is then cast to CursorEditTextView.
    sViewsWithIds.put(R.id.etContent, 1);
    sViewsWithIds.put(R.id.imageDrayRecycleView, 2);
    sViewsWithIds.put(R.id.ivAdd, 3);
    sViewsWithIds.put(R.id.ivBack, 4);
    sViewsWithIds.put(R.id.ivVideo, 5);
    sViewsWithIds.put(R.id.rvTags, 6);
    sViewsWithIds.put(R.id.tvBundleTitle, 7);
    sViewsWithIds.put(R.id.tvCommunity, 8);
    sViewsWithIds.put(R.id.tvLocation, 9);
    sViewsWithIds.put(R.id.tvModelType, 10);
    sViewsWithIds.put(R.id.tvPublish, 11);
    sViewsWithIds.put(R.id.tvTitle, 12);
  }

  public GroupActivityCircleSendPostBinding(DataBindingComponent bindingComponent, View root) {
    // 13 slots cover the highest index, 12; the constructor below never reads slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public GroupActivityCircleSendPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments are positional, so each found view must sit at the place of its field in the
    // superclass constructor, and every other field gets null. A view whose type differs from its
    // cast fails here with ClassCastException.
    super(bindingComponent, root, 0,
        null,
        (AppCompatImageView) bindings[4],
        (AppCompatTextView) bindings[12],
        null,
        null,
        null,
        (AppCompatTextView) bindings[8],
        (AppCompatTextView) bindings[11],
        null,
        null,
        (ImageDrayRecycleView) bindings[2],
        (AppCompatImageView) bindings[3],
        null,
        null,
        null,
        null,
        (AppCompatImageView) bindings[5],
        null,
        (RecyclerView) bindings[6],
        null,
        null,
        null,
        null,
        null,
        null,
        (AppCompatTextView) bindings[7],
        null,
        null,
        null,
        null,
        null,
        (AppCompatTextView) bindings[10],
        null,
        null,
        null,
        null,
        null,
        (AppCompatTextView) bindings[9],
        (CursorEditTextView) bindings[1],
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null);
    setRootTag(root);
  }

  public static GroupActivityCircleSendPostBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupActivityCircleSendPostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added afterwards, so bind maps the layout's own root
    // and not the parent.
    View root = inflater.inflate(R.layout.m_group_activity_circle_send_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupActivityCircleSendPostBinding bind(View view) {
    return new GroupActivityCircleSendPostBinding(DataBindingUtil.getDefaultComponent(), view);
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

  /**
   * There are no variables and no observed fields, so the rebind requested here runs an empty
   * executeBindings and leaves the views as they are.
   */
  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
