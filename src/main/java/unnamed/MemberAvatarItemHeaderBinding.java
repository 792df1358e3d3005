/*
 * Holds typed references to the eleven views of a header: a join button with its QMUI loading
 * view, description, location, like count, avatar, name, post count, a members entry, the row that
 * holds member avatars, and a status bar view. The public constructor runs mapBindings once with
 * the id-to-slot table, and the three-argument constructor casts each slot into its field in the
 * same numbering. No layout variables or observable fields exist, so setVariable refuses every id
 * and a rebind writes nothing to the views.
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

/** Binding for layout member_avatar_item_header: the views that the code reads, found by id. */
public class MemberAvatarItemHeaderBinding extends ViewDataBinding {
  /**
   * Each id's number is the index that its view is stored at, and the constructor reads those same
   * indexes, so the table and the casts must change together.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.joinButton, 1);
    sViewsWithIds.put(R.id.loadingView, 2);
    sViewsWithIds.put(R.id.descriptionView, 3);
    sViewsWithIds.put(R.id.locationView, 4);
    sViewsWithIds.put(R.id.likeView, 5);
    sViewsWithIds.put(R.id.avatarView, 6);
    sViewsWithIds.put(R.id.nameView, 7);
    sViewsWithIds.put(R.id.postCountView, 8);
    sViewsWithIds.put(R.id.membersView, 9);
    sViewsWithIds.put(R.id.memberAvatarContainer, 10);
    sViewsWithIds.put(R.id.statusBarView, 11);
  }
  public final android.widget.TextView joinButton;
  public final com.qmuiteam.qmui.widget.QMUILoadingView loadingView;
  public final android.widget.TextView descriptionView;
  public final android.widget.TextView locationView;
  public final android.widget.TextView likeView;
  public final android.view.View avatarView;
  public final android.widget.TextView nameView;
  public final android.widget.TextView postCountView;
  public final android.view.View membersView;
  public final android.widget.LinearLayout memberAvatarContainer;
  public final android.view.View statusBarView;

  public MemberAvatarItemHeaderBinding(DataBindingComponent bindingComponent, View root) {
    // Twelve slots means index 0 plus ids 1 through 11. A new id needs this count raised, or its
    // slot falls outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
  }

  public MemberAvatarItemHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.joinButton = (android.widget.TextView) bindings[1];
    // The layout must use a QMUILoadingView at this id, or this cast throws ClassCastException
    // when the binding is built.
    this.loadingView = (com.qmuiteam.qmui.widget.QMUILoadingView) bindings[2];
    this.descriptionView = (android.widget.TextView) bindings[3];
    this.locationView = (android.widget.TextView) bindings[4];
    this.likeView = (android.widget.TextView) bindings[5];
    this.avatarView = (android.view.View) bindings[6];
    this.nameView = (android.widget.TextView) bindings[7];
    this.postCountView = (android.widget.TextView) bindings[8];
    this.membersView = (android.view.View) bindings[9];
    this.memberAvatarContainer = (android.widget.LinearLayout) bindings[10];
    this.statusBarView = (android.view.View) bindings[11];
    setRootTag(root);
  }

  public static MemberAvatarItemHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MemberAvatarItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that the inflated root still gets layout params from parent
    // without being added twice.
    View root = inflater.inflate(R.layout.member_avatar_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MemberAvatarItemHeaderBinding bind(View view) {
    return new MemberAvatarItemHeaderBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every id is refused with false.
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
    // Schedules a pass that only runs the empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
