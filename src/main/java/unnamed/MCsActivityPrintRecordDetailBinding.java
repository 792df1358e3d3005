/*
 * Gives code typed access to the views of one inflated layout, about three dozen of them, with no
 * data bound. It covers frames, text and image views, ConstraintLayout Groups, a RecyclerView, a
 * ViewStub, and one included layout that has its own binding. The two-argument constructor has
 * mapBindings collect the tagged views into a 36-slot array. The three-argument constructor casts
 * each slot into a field, wraps the stub in a ViewStubProxy, and binds the included layout by
 * looking it up in the root. Fields must stay in step with the slot numbers in sViewsWithIds.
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

/** Binding for layout m_cs_activity_print_record_detail: the views that the code reads, found by id. */
public class MCsActivityPrintRecordDetailBinding extends ViewDataBinding {
  /**
   * Slots run from 1 to 35 with 17 left out; the included layout is found separately through
   * findViewById, so slot 17 is neither filled nor read.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottomLayout, 1);
    sViewsWithIds.put(R.id.checkModelTv, 2);
    sViewsWithIds.put(R.id.configLayout, 3);
    sViewsWithIds.put(R.id.configTitleLayout, 4);
    sViewsWithIds.put(R.id.configTitleTv, 5);
    sViewsWithIds.put(R.id.contentLayout, 6);
    sViewsWithIds.put(R.id.deviceTypeGroup, 7);
    sViewsWithIds.put(R.id.deviceTypeValueTv, 8);
    sViewsWithIds.put(R.id.durationGroup, 9);
    sViewsWithIds.put(R.id.durationLabelTv, 10);
    sViewsWithIds.put(R.id.durationValueTv, 11);
    sViewsWithIds.put(R.id.emptyStub, 12);
    sViewsWithIds.put(R.id.filamentTypeGroup, 13);
    sViewsWithIds.put(R.id.filamentTypeValueTv, 14);
    sViewsWithIds.put(R.id.filamentUsedGroup, 15);
    sViewsWithIds.put(R.id.filamentUsedValueTv, 16);
    // The jump from 16 to 18 here is what keeps slot 17 free; renumbering these entries means
    // changing every bindings index in the constructor that follows.
    sViewsWithIds.put(R.id.gcodeNameTv, 18);
    sViewsWithIds.put(R.id.m_cs_print_record_rv, 19);
    sViewsWithIds.put(R.id.mTfHint, 20);
    sViewsWithIds.put(R.id.modelNameTv, 21);
    sViewsWithIds.put(R.id.modelThumbIv, 22);
    sViewsWithIds.put(R.id.otherFilePrintLayout, 23);
    sViewsWithIds.put(R.id.pFailStateFl, 24);
    sViewsWithIds.put(R.id.pFailStateIv, 25);
    sViewsWithIds.put(R.id.pFailStateTv, 26);
    sViewsWithIds.put(R.id.printStateIv, 27);
    sViewsWithIds.put(R.id.printStateTv, 28);
    sViewsWithIds.put(R.id.ratePostTv, 29);
    sViewsWithIds.put(R.id.sendPostTv, 30);
    sViewsWithIds.put(R.id.startEndTimeGroup, 31);
    sViewsWithIds.put(R.id.startEndTimeValueTv, 32);
    sViewsWithIds.put(R.id.topLayout, 33);
    sViewsWithIds.put(R.id.viewGcodeDetailTv, 34);
    sViewsWithIds.put(R.id.viewPostTv, 35);
  }
  public final android.widget.FrameLayout bottomLayout;
  public final androidx.appcompat.widget.AppCompatTextView checkModelTv;
  public final android.widget.FrameLayout configLayout;
  public final android.widget.FrameLayout configTitleLayout;
  public final android.widget.TextView configTitleTv;
  public final android.widget.FrameLayout contentLayout;
  public final androidx.constraintlayout.widget.Group deviceTypeGroup;
  public final android.widget.TextView deviceTypeValueTv;
  public final androidx.constraintlayout.widget.Group durationGroup;
  public final android.widget.TextView durationLabelTv;
  public final android.widget.TextView durationValueTv;
  public final androidx.databinding.ViewStubProxy emptyStub;
  public final androidx.constraintlayout.widget.Group filamentTypeGroup;
  public final android.widget.TextView filamentTypeValueTv;
  public final androidx.constraintlayout.widget.Group filamentUsedGroup;
  public final android.widget.TextView filamentUsedValueTv;
  public final CsItemPrintFileShowLayoutBinding gcodeInfoLayout;
  public final android.widget.TextView gcodeNameTv;
  public final androidx.recyclerview.widget.RecyclerView mCsPrintRecordRv;
  public final android.view.View mTfHint;
  public final android.widget.TextView modelNameTv;
  public final android.widget.ImageView modelThumbIv;
  public final android.widget.FrameLayout otherFilePrintLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout pFailStateFl;
  public final android.widget.ImageView pFailStateIv;
  public final android.widget.TextView pFailStateTv;
  public final android.widget.ImageView printStateIv;
  public final android.widget.TextView printStateTv;
  public final android.widget.TextView ratePostTv;
  public final android.widget.TextView sendPostTv;
  public final androidx.constraintlayout.widget.Group startEndTimeGroup;
  public final android.widget.TextView startEndTimeValueTv;
  public final android.widget.FrameLayout topLayout;
  public final android.widget.TextView viewGcodeDetailTv;
  public final android.widget.TextView viewPostTv;

  public MCsActivityPrintRecordDetailBinding(DataBindingComponent bindingComponent, View root) {
    // Thirty-six is the highest slot, 35, plus one, so the array size must change whenever a slot
    // above 35 is added.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 36, null, sViewsWithIds));
  }

  public MCsActivityPrintRecordDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local observable fields, so nothing is registered for onFieldChange to handle.
    super(bindingComponent, root, 0);
    this.bottomLayout = (android.widget.FrameLayout) bindings[1];
    this.checkModelTv = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
    this.configLayout = (android.widget.FrameLayout) bindings[3];
    this.configTitleLayout = (android.widget.FrameLayout) bindings[4];
    this.configTitleTv = (android.widget.TextView) bindings[5];
    this.contentLayout = (android.widget.FrameLayout) bindings[6];
    this.deviceTypeGroup = (androidx.constraintlayout.widget.Group) bindings[7];
    this.deviceTypeValueTv = (android.widget.TextView) bindings[8];
    this.durationGroup = (androidx.constraintlayout.widget.Group) bindings[9];
    this.durationLabelTv = (android.widget.TextView) bindings[10];
    this.durationValueTv = (android.widget.TextView) bindings[11];
    // The stub is wrapped instead of cast, so its layout can be inflated later through the proxy
    // rather than being a view at construction time.
    this.emptyStub = new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[12]);
    // Links the proxy to this binding, which the proxy uses when the stub is inflated and bound.
    this.emptyStub.setContainingBinding(this);
    this.filamentTypeGroup = (androidx.constraintlayout.widget.Group) bindings[13];
    this.filamentTypeValueTv = (android.widget.TextView) bindings[14];
    this.filamentUsedGroup = (androidx.constraintlayout.widget.Group) bindings[15];
    this.filamentUsedValueTv = (android.widget.TextView) bindings[16];
    // The included layout is found by searching the root's tree with findViewById and then bound
    // by its own class, instead of being taken from slot 17. What happens if that id is missing
    // depends on that class's bind.
    this.gcodeInfoLayout = CsItemPrintFileShowLayoutBinding.bind(root.findViewById(R.id.gcodeInfoLayout));
    this.gcodeNameTv = (android.widget.TextView) bindings[18];
    // Slot 19 holds the view whose id is m_cs_print_record_rv; the field name differs from the id,
    // so search for the id when tracing the layout.
    this.mCsPrintRecordRv = (androidx.recyclerview.widget.RecyclerView) bindings[19];
    this.mTfHint = (android.view.View) bindings[20];
    this.modelNameTv = (android.widget.TextView) bindings[21];
    this.modelThumbIv = (android.widget.ImageView) bindings[22];
    this.otherFilePrintLayout = (android.widget.FrameLayout) bindings[23];
    // The failure-state container is cast to ConstraintLayout; if the layout changes that view's
    // class, this cast must change with it.
    this.pFailStateFl = (androidx.constraintlayout.widget.ConstraintLayout) bindings[24];
    this.pFailStateIv = (android.widget.ImageView) bindings[25];
    this.pFailStateTv = (android.widget.TextView) bindings[26];
    this.printStateIv = (android.widget.ImageView) bindings[27];
    this.printStateTv = (android.widget.TextView) bindings[28];
    this.ratePostTv = (android.widget.TextView) bindings[29];
    this.sendPostTv = (android.widget.TextView) bindings[30];
    this.startEndTimeGroup = (androidx.constraintlayout.widget.Group) bindings[31];
    this.startEndTimeValueTv = (android.widget.TextView) bindings[32];
    this.topLayout = (android.widget.FrameLayout) bindings[33];
    this.viewGcodeDetailTv = (android.widget.TextView) bindings[34];
    this.viewPostTv = (android.widget.TextView) bindings[35];
    // Tags the root only after every field, the proxy and the included binding are set up.
    setRootTag(root);
  }

  public static MCsActivityPrintRecordDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MCsActivityPrintRecordDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the value passed to bind is always this layout's root.
    View root = inflater.inflate(R.layout.m_cs_activity_print_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MCsActivityPrintRecordDetailBinding bind(View view) {
    return new MCsActivityPrintRecordDetailBinding(DataBindingUtil.getDefaultComponent(), view);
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
