/*
 * Builds the user-edit binding by mapping six views by id and passing them, in slot order, to the
 * UserEditFragmentBinding constructor. Both inflate overloads and bind lead to the two-argument
 * constructor. The class accepts no variables and observes no fields, so its rebind hooks do
 * nothing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/**
 * Binding for layout m_user_fragment_user_edit, the one UserEditFragmentBinding.inflate casts to: the introduction
 * form (first) and the nickname form (second), found by id.
 */
public class FragmentUserEditBinding extends UserEditFragmentBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The introduction views take slots 1 to 3 and the nickname views slots 4 to 6. Each trio is
    // an edit text, a Group and a text view, the order in which the super call takes them.
    sViewsWithIds.put(R.id.introductionEditText, 1);
    sViewsWithIds.put(R.id.introductionGroup, 2);
    sViewsWithIds.put(R.id.introductionNumTv, 3);
    sViewsWithIds.put(R.id.nickNameEditText, 4);
    sViewsWithIds.put(R.id.nickNameGroup, 5);
    sViewsWithIds.put(R.id.nickNameTipTv, 6);
  }

  public FragmentUserEditBinding(DataBindingComponent bindingComponent, View root) {
    // The count of 7 is root slot 0 plus the six mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  public FragmentUserEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts sit inside the super call because Java allows no statement before it. A slot whose
    // view is not of the cast type throws ClassCastException here, and a missing id passes null.
    super(bindingComponent, root, 0,
        (AppCompatEditText) bindings[1], (Group) bindings[2], (AppCompatTextView) bindings[3],
        (AppCompatEditText) bindings[4], (Group) bindings[5], (AppCompatTextView) bindings[6]);
    setRootTag(root);
  }

  public static FragmentUserEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentUserEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params without attaching. The addView below attaches root
    // when asked, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.m_user_fragment_user_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentUserEditBinding bind(View view) {
    return new FragmentUserEditBinding(DataBindingUtil.getDefaultComponent(), view);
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
    // The rebind this schedules runs an empty executeBindings, so no view changes.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
