/*
 * Builds the binding for an inflated layout by finding twelve views by id and handing them to the
 * DarkSettingFragmentBinding constructor, which it extends. inflate calls bind, bind calls the
 * two-argument constructor, and that one maps the views into a 13-slot array before the
 * three-argument constructor casts and passes them on. It accepts no variables and runs no
 * bindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rentetia.sdprinter.R;

/** Binding for layout m_aide_fragment_dark_setting: the views of DarkSettingFragmentBinding, found by id. */
public class FragmentDarkSettingBinding extends DarkSettingFragmentBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Indices 1 to 12 set the argument order below: ivPrimaryIcon is slot 1 and becomes the first
    // view argument, viewFooter is slot 12 and the last.
    sViewsWithIds.put(R.id.ivPrimaryIcon, 1);
    sViewsWithIds.put(R.id.ivSecondaryIcon, 2);
    sViewsWithIds.put(R.id.ivTertiaryIcon, 3);
    sViewsWithIds.put(R.id.rivAvatar, 4);
    sViewsWithIds.put(R.id.rivCover, 5);
    sViewsWithIds.put(R.id.viewDivider, 6);
    sViewsWithIds.put(R.id.tvTitle, 7);
    sViewsWithIds.put(R.id.tvSubtitle, 8);
    sViewsWithIds.put(R.id.tvLabel, 9);
    sViewsWithIds.put(R.id.tvCount, 10);
    sViewsWithIds.put(R.id.viewBackground, 11);
    sViewsWithIds.put(R.id.viewFooter, 12);
  }

  public FragmentDarkSettingBinding(DataBindingComponent bindingComponent, View root) {
    // 13 is the highest index, 12, plus one; slot 0 goes unread.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
  }

  public FragmentDarkSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the superclass constructor's parameter order, so reordering ids in the
    // table without reordering these would send a view to the wrong parameter or throw
    // ClassCastException on a type mismatch.
    super(bindingComponent, root, 0,
        (androidx.appcompat.widget.AppCompatImageView) bindings[1],
        (androidx.appcompat.widget.AppCompatImageView) bindings[2],
        (androidx.appcompat.widget.AppCompatImageView) bindings[3],
        (com.qmuiteam.qmui.widget.QMUIRadiusImageView2) bindings[4],
        (com.qmuiteam.qmui.widget.QMUIRadiusImageView2) bindings[5],
        (android.view.View) bindings[6],
        (androidx.appcompat.widget.AppCompatTextView) bindings[7],
        (androidx.appcompat.widget.AppCompatTextView) bindings[8],
        (androidx.appcompat.widget.AppCompatTextView) bindings[9],
        (androidx.appcompat.widget.AppCompatTextView) bindings[10],
        (android.view.View) bindings[11],
        (android.view.View) bindings[12]);
    // Runs after the superclass has its views, tagging the root so DataBindingUtil.getBinding can
    // find this binding.
    setRootTag(root);
  }

  public static FragmentDarkSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDarkSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_aide_fragment_dark_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDarkSettingBinding bind(View view) {
    return new FragmentDarkSettingBinding(DataBindingUtil.getDefaultComponent(), view);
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
