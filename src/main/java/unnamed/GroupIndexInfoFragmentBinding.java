/*
 * Binds the m_group_index_info_fragment layout to seven public view fields: two
 * AppCompatImageViews, a UserLevelView and four TextViews. The id table tells mapBindings which
 * slot each found view goes to, and the second constructor casts each slot into its field. The
 * binding sets no values itself. Callers write into the fields directly, and the rebind hooks stay
 * empty.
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

/** Binding for layout m_group_index_info_fragment: the views that the code reads, found by id. */
public class GroupIndexInfoFragmentBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each key is a view id and each value is that view's slot in the array mapBindings returns.
    // Slots 1 to 7 are used, so the array needs 8 entries, which is the size the constructor below
    // asks for.
    sViewsWithIds.put(R.id.ivAuthorAvatar, 1);
    sViewsWithIds.put(R.id.ivGroupAvatar, 2);
    sViewsWithIds.put(R.id.levelView, 3);
    sViewsWithIds.put(R.id.tvAuthorName, 4);
    sViewsWithIds.put(R.id.tvCreateTime, 5);
    sViewsWithIds.put(R.id.tvGroupDesc, 6);
    sViewsWithIds.put(R.id.tvGroupName, 7);
  }
  public final androidx.appcompat.widget.AppCompatImageView ivAuthorAvatar;
  public final androidx.appcompat.widget.AppCompatImageView ivGroupAvatar;
  public final com.rentetia.baselibrary.weight.UserLevelView levelView;
  public final android.widget.TextView tvAuthorName;
  public final android.widget.TextView tvCreateTime;
  public final android.widget.TextView tvGroupDesc;
  public final android.widget.TextView tvGroupName;

  public GroupIndexInfoFragmentBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public GroupIndexInfoFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Slot numbers must match the table above. For example, R.id.tvGroupName maps to 7 and lands
    // in tvGroupName. A view of another type at that id throws ClassCastException, and a view not
    // found in the layout leaves its field null.
    this.ivAuthorAvatar = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
    this.ivGroupAvatar = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.levelView = (com.rentetia.baselibrary.weight.UserLevelView) bindings[3];
    this.tvAuthorName = (android.widget.TextView) bindings[4];
    this.tvCreateTime = (android.widget.TextView) bindings[5];
    this.tvGroupDesc = (android.widget.TextView) bindings[6];
    this.tvGroupName = (android.widget.TextView) bindings[7];
    setRootTag(root);
  }

  public static GroupIndexInfoFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static GroupIndexInfoFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_group_index_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupIndexInfoFragmentBinding bind(View view) {
    return new GroupIndexInfoFragmentBinding(DataBindingUtil.getDefaultComponent(), view);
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
