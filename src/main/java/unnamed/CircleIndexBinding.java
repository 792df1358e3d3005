/*
 * Binds circle_index: the app bar, the collapsing and content frames, the tab segment, the pager,
 * a header include and a view stub. An eight-entry id table drives mapBindings. The constructor
 * then casts the plain views, wraps the stub in a proxy, and binds the header through its own
 * binding class only if it was found.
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

/** Binding for layout circle_index: the views that the code reads, found by id. */
public class CircleIndexBinding extends ViewDataBinding {
  /**
   * Slot 0 holds the root. The eight ids use slots 1 to 8, and since the slot number stored in the
   * table is what counts, headerBackground sits at 8 even though it is listed before tabSegment
   * and viewPager.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appBarLayout, 1);
    sViewsWithIds.put(R.id.collapsingLayout, 2);
    sViewsWithIds.put(R.id.contentLayout, 3);
    sViewsWithIds.put(R.id.emptyViewStub, 4);
    sViewsWithIds.put(R.id.header, 5);
    sViewsWithIds.put(R.id.headerBackground, 8);
    sViewsWithIds.put(R.id.tabSegment, 6);
    sViewsWithIds.put(R.id.viewPager, 7);
  }
  public final com.google.android.material.appbar.AppBarLayout appBarLayout;
  public final android.widget.FrameLayout collapsingLayout;
  public final android.widget.FrameLayout contentLayout;
  public final androidx.databinding.ViewStubProxy emptyViewStub;
  public final unnamed.MemberAvatarItemHeaderBinding header;
  public final android.view.View headerBackground;
  public final com.rentetia.baselibrary.weight.QMUISmoothTagSegment tabSegment;
  public final com.rentetia.baselibrary.weight.NoScrollViewPager viewPager;

  public CircleIndexBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots: the root plus the eight mapped views. The largest index, 8, still fits.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  public CircleIndexBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[1];
    this.collapsingLayout = (android.widget.FrameLayout) bindings[2];
    this.contentLayout = (android.widget.FrameLayout) bindings[3];
    // The raw ViewStub from slot 4 is wrapped so the layout it inflates later can be reached
    // through the proxy.
    this.emptyViewStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4]);
    // Registering this binding as the containing one lets the stub's layout, once inflated, hook
    // into this binding's lifecycle.
    this.emptyViewStub.setContainingBinding(this);
    // If the header view is missing, slot 5 is null and the header stays null, so callers must
    // check it before use.
    this.header = (bindings[5] != null) ? unnamed.MemberAvatarItemHeaderBinding.bind((View) bindings[5]) : null;
    // Slot 8 is read here, matching the id table.
    this.headerBackground = (android.view.View) bindings[8];
    this.tabSegment = (com.rentetia.baselibrary.weight.QMUISmoothTagSegment) bindings[6];
    this.viewPager = (com.rentetia.baselibrary.weight.NoScrollViewPager) bindings[7];
    setRootTag(root);
  }

  public static CircleIndexBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives layout params during inflation and must be non-null when attachToParent is
   * true, because of addView.
   */
  public static CircleIndexBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circle_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CircleIndexBinding bind(View view) {
    return new CircleIndexBinding(DataBindingUtil.getDefaultComponent(), view);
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
   * Requests a rebind; executeBindings writes nothing, so no bindings are ever pending.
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
