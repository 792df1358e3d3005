/*
 * Binds the activity_long_circle_send_post layout to sixteen typed view fields, among them
 * containers, icons, a label RecyclerView, a DayNightToggleView and a LongCircleWebView. The
 * static table gives each view id a fixed slot, mapBindings walks the inflated tree once to fill
 * an array by those slots, and the three-argument constructor casts each slot into its field. No
 * layout variables or observable fields exist, so after construction the instance only holds view
 * references.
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

/** Binding for layout activity_long_circle_send_post: the views that the code reads, found by id. */
public class ActivityLongCircleSendPostBinding extends ViewDataBinding {
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots run from 1 to 16 without gaps, and slot 0 belongs to the root; a new view would take
    // slot 17 and raise the array size in the two-argument constructor to 18.
    sViewsWithIds.put(R.id.anthologyContainer, 1);
    sViewsWithIds.put(R.id.anthologyText, 2);
    sViewsWithIds.put(R.id.atIcon, 3);
    sViewsWithIds.put(R.id.coverContainer, 4);
    sViewsWithIds.put(R.id.dayToggle, 5);
    sViewsWithIds.put(R.id.headerContainer, 6);
    sViewsWithIds.put(R.id.labelEmptyView, 7);
    sViewsWithIds.put(R.id.labelLayout, 8);
    sViewsWithIds.put(R.id.labelRecycler, 9);
    sViewsWithIds.put(R.id.linkIcon, 10);
    sViewsWithIds.put(R.id.modelIcon, 11);
    sViewsWithIds.put(R.id.normalContainer, 12);
    sViewsWithIds.put(R.id.photoIcon, 13);
    sViewsWithIds.put(R.id.tipLayout, 14);
    sViewsWithIds.put(R.id.tipText, 15);
    sViewsWithIds.put(R.id.webView, 16);
  }
  public final android.widget.FrameLayout anthologyContainer;
  public final android.widget.TextView anthologyText;
  public final android.widget.ImageView atIcon;
  public final android.widget.FrameLayout coverContainer;
  public final com.rentetia.m.group.module.publish.DayNightToggleView dayToggle;
  public final android.widget.FrameLayout headerContainer;
  public final android.view.View labelEmptyView;
  public final android.widget.FrameLayout labelLayout;
  public final androidx.recyclerview.widget.RecyclerView labelRecycler;
  public final android.widget.ImageView linkIcon;
  public final android.widget.ImageView modelIcon;
  public final android.widget.FrameLayout normalContainer;
  public final android.widget.ImageView photoIcon;
  public final android.widget.FrameLayout tipLayout;
  public final android.widget.TextView tipText;
  public final com.rentetia.m.group.module.publish.LongCircleWebView webView;

  public ActivityLongCircleSendPostBinding(DataBindingComponent bindingComponent, View root) {
    // 17 is the root slot plus the sixteen mapped ids, so every index in the table falls inside
    // the array that mapBindings returns.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
  }

  public ActivityLongCircleSendPostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each cast must use the same slot number as its put call in the table: moving one without the
    // other assigns the wrong view or throws ClassCastException. A view that is not in the layout
    // leaves its slot and field null.
    this.anthologyContainer = (android.widget.FrameLayout) bindings[1];
    this.anthologyText = (android.widget.TextView) bindings[2];
    this.atIcon = (android.widget.ImageView) bindings[3];
    this.coverContainer = (android.widget.FrameLayout) bindings[4];
    this.dayToggle = (com.rentetia.m.group.module.publish.DayNightToggleView) bindings[5];
    this.headerContainer = (android.widget.FrameLayout) bindings[6];
    this.labelEmptyView = (android.view.View) bindings[7];
    this.labelLayout = (android.widget.FrameLayout) bindings[8];
    this.labelRecycler = (androidx.recyclerview.widget.RecyclerView) bindings[9];
    this.linkIcon = (android.widget.ImageView) bindings[10];
    this.modelIcon = (android.widget.ImageView) bindings[11];
    this.normalContainer = (android.widget.FrameLayout) bindings[12];
    this.photoIcon = (android.widget.ImageView) bindings[13];
    this.tipLayout = (android.widget.FrameLayout) bindings[14];
    this.tipText = (android.widget.TextView) bindings[15];
    this.webView = (com.rentetia.m.group.module.publish.LongCircleWebView) bindings[16];
    // Tags the root with this instance for later lookup through DataBindingUtil.getBinding.
    setRootTag(root);
  }

  public static ActivityLongCircleSendPostBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLongCircleSendPostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it produce layout params for the root; addView
    // attaches only on request, and attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.activity_long_circle_send_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLongCircleSendPostBinding bind(View view) {
    return new ActivityLongCircleSendPostBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables are declared, so each id is rejected with false.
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
    // requestRebind only schedules executeBindings, which is empty here.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
