/*
 * Wraps an inflated m_moon_index_title_bar view tree, the include that MoonIndexBinding wraps
 * through bind, with typed references to seven views found once by id. Unlike the other bindings
 * here, it offers only the three-argument inflate, so callers must supply the parent and the
 * attach choice. The binding hooks are no-ops because it keeps no variables or observed fields.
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

/** Binding for layout m_moon_index_title_bar (the title bar included in m_moon_index): the views that the code reads, found by id. */
public class MoonIndexTitleBarBinding extends ViewDataBinding {
  /**
   * Seven ids take slots 1 to 7, so mapBindings is asked for 8 slots; changing either side alone
   * would put a slot out of range or leave it unread.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.statusBarView, 1);
    sViewsWithIds.put(R.id.selectTitleLayout, 2);
    sViewsWithIds.put(R.id.ivBack, 3);
    sViewsWithIds.put(R.id.tvCreate, 4);
    sViewsWithIds.put(R.id.tvNext, 5);
    sViewsWithIds.put(R.id.editTitleLayout, 6);
    sViewsWithIds.put(R.id.tvAbandon, 7);
  }
  public final android.view.View statusBarView;
  public final android.view.View selectTitleLayout;
  public final android.widget.ImageView ivBack;
  public final android.widget.TextView tvCreate;
  public final android.view.View tvNext;
  public final android.view.View editTitleLayout;
  public final android.view.View tvAbandon;

  public MoonIndexTitleBarBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  public MoonIndexTitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.statusBarView = (android.view.View) bindings[1];
    this.selectTitleLayout = (android.view.View) bindings[2];
    // These casts must match the real view classes: ivBack is read as ImageView and tvCreate as
    // TextView, while the rest stay plain View.
    this.ivBack = (android.widget.ImageView) bindings[3];
    this.tvCreate = (android.widget.TextView) bindings[4];
    this.tvNext = (android.view.View) bindings[5];
    this.editTitleLayout = (android.view.View) bindings[6];
    this.tvAbandon = (android.view.View) bindings[7];
    setRootTag(root);
  }

  public static MoonIndexTitleBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_moon_index_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any root view of this layout can be passed, including an include's root taken from a parent
   * binding's array.
   */
  public static MoonIndexTitleBarBinding bind(View view) {
    return new MoonIndexTitleBarBinding(DataBindingUtil.getDefaultComponent(), view);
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
