/*
 * Binds its layout as a SliceParamBinding: mapBindings collects nine views by id into a ten-slot
 * array, and the constructor passes two of them to the parent's long constructor, with null for
 * every other view. The five setters only store their argument in fields the parent declares.
 * executeBindings is empty, so storing a value does not by itself update any view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean;
import com.rentetia.cloudslice.model.bean.MaterialBean;
import com.rentetia.sdprinter.R;

import java.util.HashMap;

/**
 * Binding for layout m_cs_fdm_params_content_layout, the concrete SliceParamBinding: the views that
 * the code reads, found by id (the filament chip list is the parent's recyclerView, the parameter
 * rows its contentContainer). Views no code reads are not in the layout and are passed as null.
 */
public class CsFdmParamsContentLayoutBinding extends SliceParamBinding {
  /**
   * The highest slot used is 9, so the constructor asks mapBindings for 10 slots.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.filamentIv, 1);
    sViewsWithIds.put(R.id.filamentTitleTv, 2);
    sViewsWithIds.put(R.id.filamentTv, 3);
    sViewsWithIds.put(R.id.filamentTextTv, 4);
    sViewsWithIds.put(R.id.recyclerViewFilament, 5);
    sViewsWithIds.put(R.id.pSpeedIv, 6);
    sViewsWithIds.put(R.id.pSpeedTitleIv, 7);
    sViewsWithIds.put(R.id.currentLevelLl, 8);
    sViewsWithIds.put(R.id.speedLineView, 9);
  }

  public CsFdmParamsContentLayoutBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  public CsFdmParamsContentLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Only slots 8 and 5 are read, and their positions must match the parent constructor's
    // parameter order. The casts assume those views are a LinearLayout and a RecyclerView,
    // otherwise construction throws ClassCastException. A slot stays null when no view with that
    // id is in the inflated layout.
    super(bindingComponent, root, 0, null, null, null, null, null, null, (LinearLayout) bindings[8], null
        , null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
        , null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
        , null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
        , null, null, (RecyclerView) bindings[5], null, null, null, null, null, null, null, null, null
        , null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
        , null, null, null, null, null, null, null, null, null, null);
    setRootTag(root);
  }

  public static CsFdmParamsContentLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CsFdmParamsContentLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and addView below attaches the view when asked, so a true
    // attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.m_cs_fdm_params_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CsFdmParamsContentLayoutBinding bind(View view) {
    return new CsFdmParamsContentLayoutBinding(DataBindingUtil.getDefaultComponent(), view);
  }

  /**
   * Like the other four setters, this only stores the value in the parent's field, with no dirty
   * flag and no rebind request.
   */
  @Override
  public void setExpanded(Boolean expanded) {
    this.mExpanded = expanded;
  }

  @Override
  public void setMaterialInfo(MaterialBean materialInfo) {
    this.mMaterialInfo = materialInfo;
  }

  @Override
  public void setParams(HashMap<String, String> params) {
    this.mParams = params;
  }

  @Override
  public void setPrinterInfo(DeviceTypeInfoBean printerInfo) {
    this.mPrinterInfo = printerInfo;
  }

  @Override
  public void setSelected(Boolean selected) {
    this.mSelected = selected;
  }

  /**
   * None of the five values goes through setVariable; each has its own setter, and every
   * variableId gets false.
   */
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
