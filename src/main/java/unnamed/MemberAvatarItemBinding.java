/*
 * Holds typed references to the two views of one member avatar row: the avatar and the crown image
 * drawn over it. Building the binding runs mapBindings once over the inflated tree. It uses
 * sViewsWithIds to decide which array slot each found view lands in, and the three-argument
 * constructor then casts slots 1 and 2 into the fields. The layout declares no variables and no
 * observed fields, so the rebinding hooks have nothing to write.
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

/** Binding for layout member_avatar_item: the views that the code reads, found by id. */
public class MemberAvatarItemBinding extends ViewDataBinding {
  /**
   * Maps a view id to its slot in the bindings array. Slot 0 is kept for the root, so the ids
   * start at 1.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.avatarView, 1);
    sViewsWithIds.put(R.id.crownView, 2);
  }
  public final android.view.View avatarView;
  public final android.widget.ImageView crownView;

  public MemberAvatarItemBinding(DataBindingComponent bindingComponent, View root) {
    // The length 3 covers slot 0 plus the two mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public MemberAvatarItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.avatarView = (android.view.View) bindings[1];
    this.crownView = (android.widget.ImageView) bindings[2];
    setRootTag(root);
  }

  public static MemberAvatarItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MemberAvatarItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent still supplies layout params. When attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.member_avatar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MemberAvatarItemBinding bind(View view) {
    return new MemberAvatarItemBinding(DataBindingUtil.getDefaultComponent(), view);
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
